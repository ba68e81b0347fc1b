// Stand-in for the platform's EditorFactory.
package com.intellij.openapi.editor;

public abstract class EditorFactory {
}
