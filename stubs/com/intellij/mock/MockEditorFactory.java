// Stand-in for the test framework's MockEditorFactory.
package com.intellij.mock;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.impl.DocumentImpl;

public class MockEditorFactory extends EditorFactory {
  public Document createDocument(CharSequence text) {
    return new DocumentImpl(text);
  }
}
