// Stand-in for the test framework's MockSchemeManagerFactory.
package com.intellij.testFramework;

import com.intellij.openapi.options.SchemeManagerFactory;

public class MockSchemeManagerFactory extends SchemeManagerFactory {
}
