/*
 * Turns a CSS value text into tokens and a shallow tree in which only function calls are nested. A
 * regex lexer cuts the text into whitespace, numbers, identifiers, hashes, strings, brackets,
 * commas, slashes and single bad characters. The parser walks those tokens and wraps each
 * identifier written directly before '(', together with everything up to its matching ')', in a
 * FUNCTION node; every other token becomes a plain child of its parent. The same token types feed
 * the lexer, the parser and the string-literal set, and createFile makes a CssValueFile the root
 * of each parse.
 */
package com.intellij.css.scheme;

import com.intellij.css.scheme.psi.CssValueFile;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerBase;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CssValueParserDefinition implements ParserDefinition {
  public static final IElementType IDENT = type("IDENT");
  public static final IElementType STRING = type("STRING");
  public static final IElementType LPAREN = type("(");
  public static final IElementType RPAREN = type(")");
  public static final IElementType FUNCTION = type("FUNCTION");

  private static final IFileElementType FILE = new IFileElementType(CssValueLanguage.INSTANCE);

  // Groups in the order of TOKEN_TYPES.
  private static final Pattern TOKEN = Pattern.compile(
    "(?s)(\\s+)|([+-]?(?:\\d+(?:\\.\\d+)?|\\.\\d+)(?:%|[a-zA-Z]+)?)|(-{0,2}[a-zA-Z_][\\w-]*)|(#[\\w-]+)|('[^']*'?|\"[^\"]*\"?)|(\\()|(\\))|(,)|(/)|(.)");
  /**
   * Entry i is the type for regex group i+1, so the two must stay in step. Groups are tried from
   * left to right, and the first one that matches wins. That order keeps the sign on a number, as
   * in -1em, while -webkit-box, which has no digit, falls to the identifier group. A quote with no
   * closing partner still lexes as a STRING that runs to the end of the input.
   */
  private static final IElementType[] TOKEN_TYPES = {TokenType.WHITE_SPACE, type("NUMBER"), IDENT, type("HASH"), STRING, LPAREN, RPAREN, type(","), type("/"), TokenType.BAD_CHARACTER};

  private static IElementType type(String name) {
    return new IElementType(name, CssValueLanguage.INSTANCE);
  }

  @Override public Lexer createLexer(Project project) { return new MyLexer(); }

  @Override
  public PsiParser createParser(Project project) {
    // Whole values are parsed until eof, so a stray ')' or bad character at the top level simply
    // becomes a child of the root, not an error.
    return (root, builder) -> {
      PsiBuilder.Marker file = builder.mark();
      while (!builder.eof()) parseValue(builder);
      file.done(root);
      return builder.getTreeBuilt();
    };
  }

  /**
   * Consumes one value: either a single token, or a whole call when an IDENT is followed at once
   * by '('. rawLookup also counts whitespace, so 'c (' stays flat. For a(b(-1em), #f), the outer
   * call recurses into b, which takes -1em and its own ')'; the outer loop then takes ',' and #f
   * as plain tokens.
   */
  private static void parseValue(PsiBuilder builder) {
    if (builder.getTokenType() != IDENT || builder.rawLookup(1) != LPAREN) {
      builder.advanceLexer();
      return;
    }
    PsiBuilder.Marker function = builder.mark();
    builder.advanceLexer();
    // Steps over the name and the '(' already seen by the check above.
    builder.advanceLexer();
    while (!builder.eof() && builder.getTokenType() != RPAREN) parseValue(builder);
    // Input that ends inside a call, as in rgb(1, 2, gets an error at the end, and the FUNCTION
    // still spans up to that point.
    if (builder.getTokenType() == RPAREN) builder.advanceLexer();
    else builder.error("')' expected");
    function.done(FUNCTION);
  }

  @Override public IFileElementType getFileNodeType() { return FILE; }
  @Override public TokenSet getCommentTokens() { return TokenSet.EMPTY; }
  @Override public TokenSet getStringLiteralElements() { return TokenSet.create(STRING); }
  @Override public PsiElement createElement(ASTNode node) { return new ASTWrapperPsiElement(node); }
  @Override public PsiFile createFile(FileViewProvider viewProvider) { return new CssValueFile(viewProvider); }

  /**
   * Each advance matches TOKEN anchored at the previous token's end, so tokens are contiguous and
   * the lexer needs no state.
   */
  private static final class MyLexer extends LexerBase {
    private CharSequence myBuffer;
    private Matcher myMatcher;
    private int myStart;
    private int myEnd;
    private int myBufferEnd;
    private IElementType myType;

    @Override
    public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
      myBuffer = buffer;
      myMatcher = TOKEN.matcher(buffer);
      myEnd = startOffset;
      myBufferEnd = endOffset;
      advance();
    }

    @Override
    public void advance() {
      myStart = myEnd;
      myType = null;
      // Once myStart reaches the end, myType stays null, which tells the caller that no tokens are
      // left. Otherwise the final group (.) guarantees a match whenever a character remains.
      if (myStart < myBufferEnd && myMatcher.region(myStart, myBufferEnd).lookingAt()) {
        myEnd = myMatcher.end();
        // Exactly one group takes part in a match, and scanning them in order finds it. For
        // example, '5%' matches group 2 and so maps to TOKEN_TYPES[1], NUMBER.
        for (int group = 1; myType == null; group++) {
          if (myMatcher.start(group) >= 0) myType = TOKEN_TYPES[group - 1];
        }
      }
    }

    @Override public int getState() { return 0; }
    @Override public IElementType getTokenType() { return myType; }
    @Override public int getTokenStart() { return myStart; }
    @Override public int getTokenEnd() { return myEnd; }
    @Override public CharSequence getBufferSequence() { return myBuffer; }
    @Override public int getBufferEnd() { return myBufferEnd; }
  }
}
