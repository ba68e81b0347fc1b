/*
 * Root PSI element for a parsed CSS value. It takes its file type from the view provider rather
 * than fixing one.
 */
package com.intellij.css.scheme.psi;

import com.intellij.css.scheme.CssValueLanguage;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

public final class CssValueFile extends PsiFileBase {
  public CssValueFile(FileViewProvider viewProvider) {
    super(viewProvider, CssValueLanguage.INSTANCE);
  }

  @Override
  public FileType getFileType() {
    return getViewProvider().getFileType();
  }
}
