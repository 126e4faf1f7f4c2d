/*
 * Runs the dialog step that uploads a recorded clock-in video and then submits the clock-in
 * record. initData reads the arguments, binds the countdown and starts the upload through
 * ObsUploader, whose progress drives the progress bar. When the upload succeeds, the returned
 * object URL is posted through ClockInUtils. If that post succeeds, the local file is deleted and
 * the dialog is replaced by the completion dialog. If the upload or the post fails, or the user
 * cancels, the dialog is replaced by the preview dialog, rebuilt from the same arguments. Every
 * asynchronous callback first checks isAdded and isVisible, so a dismissed fragment never touches
 * its views.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import app.util.StringUtils;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.TimeView;

import app.util.ApiConstants;
import app.util.FileUtils;
import app.util.LogUtils;
import app.util.ObsUploader;

import org.apache.http.Header;

/**
 * 打卡记录提交视频时的提交对话框
 */
public class VideoLoadingDialogFragment extends BaseClockInDialogFragment{
    /**
     * Tag for the log lines written from the upload callbacks.
     */
    public static final String TAG = "VideoLoadingDialogFragment";

    public String uploadPath;
    /**
     * Key of the object being uploaded, copied from the request on each progress callback while
     * the dialog is shown.
     */
    public String objectKey;

    /**
     * Countdown view bound through bindTimeView with the remaining seconds and the spot-check
     * flag.
     */
    public TimeView timeView2;
    /**
     * Counts in units of 1000 bytes, set by onProgress.
     */
    public CustomProgressBar progressBar;

    /**
     * Local path of the recorded video. It is uploaded, deleted after a successful post or on
     * expiry, and handed back to the preview dialog on failure or cancel.
     */
    public String mediaPath;

    /**
     * Clock-in id sent with the record post and passed back to the preview dialog.
     */
    public String clockinId;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. All
     * state travels in the arguments Bundle instead.
     */
    public VideoLoadingDialogFragment(){

    }

    /**
     * Packs the six values under the keys that initData reads back. backToPreview passes the same
     * six values to the preview dialog, so the two dialogs can hand the state back and forth.
     */
    public static VideoLoadingDialogFragment newInstance(int mode, boolean isSpotCheck,
                                                         int countdownSeconds, String mediaPath, String clockinId, int recordId) {
        VideoLoadingDialogFragment fragment = new VideoLoadingDialogFragment();
        Bundle args = new Bundle();
        args.putInt("clockInFlag", mode);
        args.putBoolean("clockInSpotCheck", isSpotCheck);
        args.putInt("clockInTime", countdownSeconds);
        args.putString("mediaPath", mediaPath);
        args.putString("clockinId", clockinId);
        args.putInt(ApiConstants.RECORD_ID_PARAM, recordId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_video_loading;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        hostActivity = getActivity();
        Bundle arguments = getArguments();
        // Without arguments the fields keep their defaults and mediaPath stays null, so the upload
        // starts with a null path.
        if(arguments != null){
            this.mode = arguments.getInt("clockInFlag");
            this.spotCheck = arguments.getBoolean("clockInSpotCheck", false);
            this.countdownSeconds = arguments.getInt("clockInTime");
            this.mediaPath = arguments.getString("mediaPath");
            this.clockinId = arguments.getString("clockinId");
            // Defaults to 0 when the key is absent.
            recordId = arguments.getInt(ApiConstants.RECORD_ID_PARAM, 0);
        }
        progressBar = (CustomProgressBar) contentView.findViewById(com.zalvodex.guorentong.myapplication.R.id.pbRate);
        timeView2 = (TimeView) contentView.findViewById(R.id.tvClockInTips);
        bindTimeView(timeView2, countdownSeconds, spotCheck);
        positiveText.setText("提交视频");
        negativeText.setText("取消");
        // Both buttons are recoloured here; the positive button does nothing beyond the base
        // handling, because submission starts automatically below.
        positiveText.setTextColor(getResources().getColor(R.color.color_a6b8be));
        negativeText.setTextColor(getResources().getColor(R.color.color_9b9b9b));


        // The client is initialised right before each upload this dialog starts.
        ObsUploader.getInstance().initClient();
        ObsUploader.getInstance().upload(hostActivity, this.mediaPath, new ObsUploader.UploadCallback() {
            @Override
            public void onProgress(PutObjectRequest request, long transferredBytes, long totalBytes) {
                LogUtils.e(TAG, "onUploadProgressCallback");

                // The callback can arrive after the dialog has been replaced or hidden; returning
                // early avoids touching detached views.
                if (!VideoLoadingDialogFragment.this.isAdded() || !VideoLoadingDialogFragment.this.isVisible()) {
                    return ;
                }

                objectKey = request.getObjectKey();

                LogUtils.e( "asyncMultipartUpload", "onUploadProgressCallback-----currentSize---" + transferredBytes + "-------totalSize------" + totalBytes );
                // Both byte counts are divided by 1000 so they fit in an int while keeping the
                // ratio. For example, 50,000,000 total and 12,345,678 transferred give max 50000
                // and progress 12345.
                progressBar.setMax((int) (totalBytes / 1000));
                progressBar.setProgress((int) (transferredBytes / 1000));
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.e(TAG, "onUploadCompletedSuccess");

                if (!VideoLoadingDialogFragment.this.isAdded() || !VideoLoadingDialogFragment.this.isVisible()) {
                    return ;
                }

                LogUtils.e(TAG, "onUploadCompletedSuccess:" + result.getObjectUrl());

                // The object URL of the uploaded video becomes the media path stored in the
                // clock-in record.
                String videoPath = result.getObjectUrl();
                // 打卡成功，上传打卡记录给后台
                LogUtils.e( "asyncMultipartUpload", "onUploadCompletedSuccess" );
                // Posts the record with the clock-in id, the video URL and the expired flag held
                // by the base dialog.
                ClockInUtils.getInstance((AppCompatActivity) hostActivity).
                        postClockInRecord(VideoLoadingDialogFragment.this, clockinId,
                                videoPath, expired, new ClockInUtils.ClockInRecordCallback() {
                                    @Override
                                    public void onSuccess(String clockinResult) {
                                        if (!VideoLoadingDialogFragment.this.isAdded() || !VideoLoadingDialogFragment.this.isVisible()) {
                                            return ;
                                        }

                                        // The local video is deleted only after the record is
                                        // accepted, so a failed post still leaves the file for the
                                        // preview dialog to retry.
                                        if (mediaPath != null) {
                                            FileUtils.deleteFile(mediaPath);
                                        }
                                        VideoLoadingDialogFragment.this.replaceDialog(CompleteClockInDialogFragment.newInstance(),
                                                "CompleteClockInDialogFragment");
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                        if (!VideoLoadingDialogFragment.this.isAdded() || !VideoLoadingDialogFragment.this.isVisible()) {
                                            return ;
                                        }
                                        // A failed record post goes back to the preview without a
                                        // toast, unlike a failed upload.
                                        VideoLoadingDialogFragment.backToPreview(VideoLoadingDialogFragment.this);
                                    }
                                });
            }

            @Override
            public void onFailure(PutObjectRequest request, Throwable e) {
                LogUtils.e(TAG, "onUploadCompletedFailure");
                if (!VideoLoadingDialogFragment.this.isAdded() || !VideoLoadingDialogFragment.this.isVisible()) {
                    return ;
                }
                // Upload failure shows a network error toast before returning to the preview.
                StringUtils.showToast(getActivity(), "网络异常");
                backToPreview(VideoLoadingDialogFragment.this);
            }
        });
    }

    /**
     * 返回预览界面
     */
    private static void backToPreview(VideoLoadingDialogFragment fragment) {
        // Rebuilds the preview dialog with the same mode, spot-check flag, countdown, media path,
        // clock-in id and record id, so the user can retry with the same file.
        PreviewClockInDialogFragment previewFragment = PreviewClockInDialogFragment.newInstance(fragment.mode,
                fragment.spotCheck, fragment.countdownSeconds, fragment.mediaPath, fragment.clockinId, fragment.recordId);
        fragment.replaceDialog(previewFragment, "PreviewClockInDialogFragment");
    }

    @Override
    public void onNegativeClick(View view) {
        super.onNegativeClick(view);
        // Cancelling goes back to the preview. Any later upload callback returns early through its
        // guard once this fragment is no longer added or visible.
        backToPreview(this);
    }

    @Override
    public void onPositiveClick(View view) {
        super.onPositiveClick(view);

    }

    @Override
    public void onClockInExpired() {
        super.onClockInExpired();
        // The emptiness check skips deletion when no path was passed in.
        if (!StringUtils.isEmpty(mediaPath)) {
            FileUtils.deleteFile(mediaPath);
        }
    }
}
