// Stand-in for the test framework's MockPsiDocumentManager.
package com.intellij.mock;

public class MockPsiDocumentManager {
}
