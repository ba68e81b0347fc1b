// Stand-in for the test framework's MockFileTypeManager: every file is of the one type given.
package com.intellij.mock;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.vfs.VirtualFile;

public class MockFileTypeManager extends FileTypeManager {
  private final FileType myFileType;

  public MockFileTypeManager(FileType fileType) {
    myFileType = fileType;
  }

  public FileType[] getRegisteredFileTypes() { return new FileType[]{myFileType}; }
  public FileType getFileTypeByFileName(String fileName) { return myFileType; }
  public FileType getFileTypeByFile(VirtualFile file) { return myFileType; }
  public FileType getFileTypeByExtension(String extension) { return myFileType; }
  public boolean isFileIgnored(VirtualFile file) { return false; }
  public FileType findFileTypeByName(String fileTypeName) { return null; }
}
