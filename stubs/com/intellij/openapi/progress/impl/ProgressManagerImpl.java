// Stand-in for the platform's ProgressManagerImpl.
package com.intellij.openapi.progress.impl;

public class ProgressManagerImpl extends CoreProgressManager {
}
