/*
 * Carries one progress snapshot to the main thread and, when run, passes it with the listener's
 * request to the listener's callback.
 */
package app.util;

public class ProgressRunnable implements Runnable {

  public final UploadProgressListener listener;
  public final long transferredBytes;
  public final long totalBytes;

  public ProgressRunnable(UploadProgressListener listener, long transferredBytes, long totalBytes) {
    this.listener = listener;
    this.transferredBytes = transferredBytes;
    this.totalBytes = totalBytes;
  }

  @Override
  public void run() {
    listener.callback.onProgress(listener.request, transferredBytes, totalBytes);
  }
}
