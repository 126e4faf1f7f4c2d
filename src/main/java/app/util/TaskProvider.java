/*
 * Supplies a primary and a secondary upload task.
 */
package app.util;

public interface TaskProvider {
  UploadTask getPrimaryTask();
  UploadTask getSecondaryTask();
}
