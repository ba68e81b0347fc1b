// Stand-in for the test framework's MockLanguageFileType.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

import javax.swing.Icon;

public final class MockLanguageFileType extends LanguageFileType {
  public static final LanguageFileType INSTANCE = new MockLanguageFileType();

  private MockLanguageFileType() {
    super(Language.ANY);
  }

  public String getName() { return "Mock"; }
  public String getDescription() { return ""; }
  public String getDefaultExtension() { return ""; }
  public Icon getIcon() { return null; }
}
