/*
 * Tests the parser through CssValueParsingUtil.parseFile, both by the printed PSI tree of a sample
 * value and by the error that an unclosed call produces.
 */
package com.intellij.css.scheme;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.impl.DebugUtil;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CssValueParsingUtilTest {
  @Test
  public void parsesTokensAndNestedFunctions() {
    // Whitespace is left out of the dump. 'c (' stays flat because of the space before '(', the
    // unclosed '(' at the end raises no error because it never started a function, and ';' becomes
    // a BAD_CHARACTER.
    assertEquals("""
      FILE
        ASTWrapperPsiElement(FUNCTION)
          PsiElement(IDENT)('a')
          PsiElement(()('(')
          ASTWrapperPsiElement(FUNCTION)
            PsiElement(IDENT)('b')
            PsiElement(()('(')
            PsiElement(NUMBER)('-1em')
            PsiElement())(')')
          PsiElement(,)(',')
          PsiElement(HASH)('#f')
          PsiElement())(')')
        PsiElement(/)('/')
        PsiElement(NUMBER)('5%')
        PsiElement(IDENT)('c')
        PsiElement(()('(')
        PsiElement(STRING)(''x'')
        PsiElement(BAD_CHARACTER)(';')
      """, DebugUtil.psiToString(CssValueParsingUtil.parseFile("a(b(-1em), #f) / 5% c ('x';"), false));
  }

  @Test
  public void reportsFunctionLeftOpen() {
    PsiErrorElement error = PsiTreeUtil.findChildOfType(CssValueParsingUtil.parseFile("rgb(1, 2"), PsiErrorElement.class);
    assertEquals("')' expected", error.getErrorDescription());
    // Empty input must parse without failing. After these parses, exactly one parser definition
    // must be registered for the language.
    CssValueParsingUtil.parseFile("");
    assertEquals(1, LanguageParserDefinitions.INSTANCE.allForLanguage(CssValueLanguage.INSTANCE).size());
  }
}
