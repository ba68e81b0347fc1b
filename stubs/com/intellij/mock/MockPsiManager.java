// Stand-in for the test framework's MockPsiManager: keeps the view providers it is given.
package com.intellij.mock;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileFilter;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiTreeChangeListener;
import com.intellij.psi.impl.PsiManagerEx;
import com.intellij.psi.impl.PsiTreeChangeEventImpl;
import com.intellij.psi.impl.file.impl.FileManager;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MockPsiManager extends PsiManagerEx implements FileManager {
  private final Project myProject;
  private final Map<VirtualFile, FileViewProvider> myViewProviders = new HashMap<>();

  public MockPsiManager(Project project) {
    myProject = project;
  }

  public Project getProject() { return myProject; }
  public FileManager getFileManager() { return this; }
  public FileViewProvider findCachedViewProvider(VirtualFile file) { return myViewProviders.get(file); }
  public void setViewProvider(VirtualFile file, FileViewProvider viewProvider) { myViewProviders.put(file, viewProvider); }
  public boolean isBatchFilesProcessingMode() { return false; }
  public PsiFile findFile(VirtualFile file) { return null; }
  public FileViewProvider findViewProvider(VirtualFile file) { return null; }
  public PsiDirectory findDirectory(VirtualFile file) { return null; }
  /**
   * This stub answers false even when the same element is passed twice, whereas the platform's
   * PsiManager treats an element as equivalent to itself.
   */
  public boolean areElementsEquivalent(PsiElement element1, PsiElement element2) { return false; }
  public void reloadFromDisk(PsiFile file) { }
  public void addPsiTreeChangeListener(PsiTreeChangeListener listener) { }
  public void addPsiTreeChangeListener(PsiTreeChangeListener listener, Disposable parentDisposable) { }
  public void removePsiTreeChangeListener(PsiTreeChangeListener listener) { }
  /**
   * This stub gives null, whereas the platform declares that getModificationTracker never returns
   * null.
   */
  public PsiModificationTracker getModificationTracker() { return null; }
  public void startBatchFilesProcessingMode() { }
  public void finishBatchFilesProcessingMode() { }
  public <T> T runInBatchFilesMode(Computable<T> runnable) { return null; }
  public boolean isDisposed() { return false; }
  public void dropResolveCaches() { }
  public void dropPsiCaches() { }
  public boolean isInProject(PsiElement element) { return false; }
  public void setAssertOnFileLoadingFilter(VirtualFileFilter filter, Disposable parentDisposable) { }
  public boolean isAssertOnFileLoading(VirtualFile file) { return false; }
  public void beforeChildAddition(PsiTreeChangeEventImpl event) { }
  public void beforeChildRemoval(PsiTreeChangeEventImpl event) { }
  public void beforeChildReplacement(PsiTreeChangeEventImpl event) { }
  public void beforeChange(boolean isPhysical) { }
  public void afterChange(boolean isPhysical) { }
  public PsiFile getCachedPsiFile(VirtualFile file) { return null; }
  public void cleanupForNextTest() { }
  public List<PsiFile> getAllCachedFiles() { return List.of(); }
  public FileViewProvider createFileViewProvider(VirtualFile file, boolean eventSystemEnabled) { return null; }
}
