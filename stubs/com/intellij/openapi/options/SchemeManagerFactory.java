// Stand-in for the platform's SchemeManagerFactory.
package com.intellij.openapi.options;

public abstract class SchemeManagerFactory {
}
