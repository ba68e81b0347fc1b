/*
 * Defines the one language, with the id CssValue, that the lexer's token types, the file node type
 * and the PSI file belong to.
 */
package com.intellij.css.scheme;

import com.intellij.lang.Language;

public final class CssValueLanguage extends Language {
  public static final CssValueLanguage INSTANCE = new CssValueLanguage();

  private CssValueLanguage() {
    super("CssValue");
  }
}
