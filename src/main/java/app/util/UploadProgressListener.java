/*
 * Receives the OBS SDK's progress reports while a PutObjectRequest is uploading, on the SDK's own
 * thread. Each report reads the transferred and total byte counts, logs them, and hands them to a
 * ProgressRunnable posted to the Activity's UI thread. This way the UploadCallback's onProgress
 * can touch views.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import com.obs.services.model.ProgressListener;
import com.obs.services.model.ProgressStatus;
import com.obs.services.model.PutObjectRequest;

public class UploadProgressListener implements ProgressListener {
  public final ObsUploader uploader;
  public final Context context;
  public final ObsUploader.UploadCallback callback;
  public final PutObjectRequest request;

  public UploadProgressListener(ObsUploader uploader, Context context, ObsUploader.UploadCallback callback, PutObjectRequest request) {
    this.uploader = uploader;
    this.context = context;
    this.callback = callback;
    this.request = request;
  }

  @Override
  public void progressChanged(ProgressStatus status) {
    LogUtils.e("HwYunObsUtils:PutObject", "progressChanged:" + Thread.currentThread().getName());
    long totalBytes = status.getTotalBytes();
    LogUtils.e("HwYunObsUtils:PutObject", "totalBytes:" + totalBytes);
    long transferredBytes = status.getTransferredBytes();
    LogUtils.e("HwYunObsUtils:PutObject", "transferredBytes:" + transferredBytes);

    ((Activity) context).runOnUiThread(new ProgressRunnable(this, transferredBytes, totalBytes));

    // 获取上传平均速率
    LogUtils.e("HwYunObsUtils:PutObject", "AverageSpeed:" + status.getAverageSpeed());
    // 获取上传进度百分比
    LogUtils.e("HwYunObsUtils:PutObject", "TransferPercentage:" + status.getTransferPercentage());
  }
}
