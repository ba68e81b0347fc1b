// Stand-in for the platform's FileTypeManager, the FileTypeRegistry instance.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.application.ApplicationManager;

public abstract class FileTypeManager extends FileTypeRegistry {
  static {
    setInstanceSupplier(() -> ApplicationManager.getApplication().getService(FileTypeManager.class));
  }
}
