// Stand-in for the test framework's MockProjectEx.
package com.intellij.mock;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;

public class MockProjectEx extends MockProject {
  public MockProjectEx(Disposable parentDisposable) {
    super(((MockApplication)ApplicationManager.getApplication()).getPicoContainer(), parentDisposable);
  }
}
