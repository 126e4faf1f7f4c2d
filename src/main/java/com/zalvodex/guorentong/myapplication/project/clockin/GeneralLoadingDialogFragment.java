/*
 * Shows a progress view while a captured file is uploaded and submitted as the clock-in. Only for
 * modes 3 and 4 does initData start the work. It compresses the image on the io scheduler and
 * uploads the result, or the original file if compression fails. A successful upload posts the
 * object URL through ClockInUtils. A successful post deletes the local files and swaps in
 * CompleteClockInDialogFragment. Upload failure, post failure and the cancel button all return to
 * PreviewClockInDialogFragment with the same arguments, so the captured file can be shown again.
 * When the clock-in expires, the captured file is deleted.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import app.util.StringUtils;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircularProgressBar;
import com.zalvodex.guorentong.myapplication.widget.TimeView;

import app.util.BitmapUtils;
import app.util.ApiConstants;
import app.util.FileUtils;
import app.util.LogUtils;
import app.util.ObsUploader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.apache.http.Header;

public class GeneralLoadingDialogFragment extends BaseClockInDialogFragment {
    public static final String TAG = "GeneralLoadingDialogFragment";
    /**
     * Local path of the captured file, taken from the arguments. It is deleted after a successful
     * post or on expiry.
     */
    public String mediaPath;
    /**
     * Set by setUploadedUrl from each progress callback. It holds the request's object key, not
     * the URL that the success callback returns.
     */
    public String uploadURL;
    public String clockInId;

    public static GeneralLoadingDialogFragment newInstance(int flag, boolean spotCheck, int clockInTime, String mediaPath, String clockInId, int recordId) {
        // Same argument keys as GeneralClockInDialogFragment, plus "mediaPath", so the preview can
        // be rebuilt from these fields.
        GeneralLoadingDialogFragment fragment = new GeneralLoadingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("clockInFlag", flag);
        bundle.putBoolean("clockInSpotCheck", spotCheck);
        bundle.putInt("clockInTime", clockInTime);
        bundle.putString("mediaPath", mediaPath);
        bundle.putString("clockinId", clockInId);
        bundle.putInt(ApiConstants.RECORD_ID_PARAM, recordId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mode = bundle.getInt("clockInFlag");
            spotCheck = bundle.getBoolean("clockInSpotCheck", false);
            countdownSeconds = bundle.getInt("clockInTime");
            mediaPath = bundle.getString("mediaPath");
            clockInId = bundle.getString("clockinId");
            recordId = bundle.getInt(ApiConstants.RECORD_ID_PARAM, 0);
        }

        //初始化view
        CircularProgressBar pbGeneral = contentView.findViewById(R.id.pbGeneral);

        TimeView tvClockInTips = contentView.findViewById(R.id.tvClockInTips);

        //绑定view
        bindTimeView(tvClockInTips, countdownSeconds, spotCheck);

        //根据ClockInFlag初始化
        positiveText.setText("提交照片");
        positiveText.setTextColor(getResources().getColor(R.color.color_a6b8be));
        negativeText.setText("取消");
        negativeText.setTextColor(getResources().getColor(R.color.color_9b9b9b));

        // Other modes get the labels but start no upload here.
        if (mode == 3 || mode == 4) {
            // fromCallable defers compressImage until subscription, so it runs on the io scheduler
            // and a failure or null result reaches onError.
            Observable.fromCallable(() -> BitmapUtils.compressImage(mediaPath))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            // s is the path returned by compressImage, and that file is the one
                            // uploaded.
                            LogUtils.e("showClockInCountDown", "onNext: s----" + s);
                            startUpload(GeneralLoadingDialogFragment.this, s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // If compression throws or yields null, the original mediaPath is
                            // uploaded instead, so the clock-in still proceeds.
                            startUpload(GeneralLoadingDialogFragment.this, getMediaPath(GeneralLoadingDialogFragment.this));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void onNegativeClick(View view) {
        super.onNegativeClick(view);
        // The base handling runs first, then the dialog returns to the preview with the unchanged
        // mediaPath instead of just closing.
        goToPreview(this);
    }

    private void showPreview() {
        replaceDialog(PreviewClockInDialogFragment.newInstance(mode, spotCheck, countdownSeconds, mediaPath, clockInId, recordId), "PreviewClockInDialogFragment");
    }

    /**
     * This static wrapper lets the anonymous callbacks reach the private showPreview.
     */
    public static void goToPreview(GeneralLoadingDialogFragment generalLoadingDialogFragment) {
        generalLoadingDialogFragment.showPreview();
    }

    private void uploadMedia(String realPath) {
        // The client is initialised before every upload, not once per dialog.
        ObsUploader.getInstance().initClient();
        ObsUploader.getInstance().upload(hostActivity, realPath, new ObsUploader.UploadCallback() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // If the dialog is gone when the upload finishes, the method returns early and no
                // clock-in record is posted.
                if (!isAdded() || !isVisible())
                    return;
                String imgURL = result.getObjectUrl();
                LogUtils.e("asyncMultipartUpload", "onUploadCompletedSuccess");
                ClockInUtils.getInstance((AppCompatActivity) hostActivity).postClockInRecord(GeneralLoadingDialogFragment.this,
                        getClockInId(GeneralLoadingDialogFragment.this), imgURL, expired, new ClockInUtils.ClockInRecordCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        if (isAdded() && isVisible()) {
                            // Both the captured file and the uploaded file are deleted. When
                            // compression failed, realPath equals mediaPath, so the second call
                            // gets the same path.
                            if (getMediaPath(GeneralLoadingDialogFragment.this) != null) {
                                FileUtils.deleteFile(getMediaPath(GeneralLoadingDialogFragment.this));
                            }
                            if (realPath != null) {
                                FileUtils.deleteFile(realPath);
                            }
                            replaceDialog(CompleteClockInDialogFragment.newInstance(), "CompleteClockInDialogFragment");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                        // A rejected post also returns to the preview, leaving the local files in
                        // place for another attempt.
                        if (isAdded() && isVisible()) {
                            goToPreview(GeneralLoadingDialogFragment.this);
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, Throwable throwable) {
                // Upload failure shows a network toast before returning to the preview.
                if (isAdded() && isVisible()) {
                    LogUtils.e("asyncMultipartUpload", "onUploadCompletedFailure");
                    StringUtils.showToast(getActivity(), "网络异常");
                    goToPreview(GeneralLoadingDialogFragment.this);
                }
            }

            @Override
            public void onProgress(PutObjectRequest request, long transferredBytes, long totalBytes) {
                // Progress needs only isAdded, not visibility. That way the object key is recorded
                // even while the dialog is hidden.
                if (!isAdded())
                    return;
                setUploadedUrl(GeneralLoadingDialogFragment.this, request.getObjectKey());
                LogUtils.e("asyncMultipartUpload", "onUploadProgressCallback-----currentSize---" + transferredBytes + "-------totalSize------" + totalBytes);
            }
        });
    }

    public static void startUpload(GeneralLoadingDialogFragment generalLoadingDialogFragment, String filePath) {
        generalLoadingDialogFragment.uploadMedia(filePath);
    }

    /**
     * Stores the key on the given fragment and returns the same value unchanged.
     */
    public static String setUploadedUrl(GeneralLoadingDialogFragment generalLoadingDialogFragment, String uploadURL) {
        generalLoadingDialogFragment.uploadURL = uploadURL;
        return uploadURL;
    }

    public static String getMediaPath(GeneralLoadingDialogFragment generalLoadingDialogFragment) {
        return generalLoadingDialogFragment.mediaPath;
    }

    public static String getClockInId(GeneralLoadingDialogFragment generalLoadingDialogFragment) {
        return generalLoadingDialogFragment.clockInId;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_general_loading;
    }

    @Override
    public void onClockInExpired() {
        super.onClockInExpired();
        if (!StringUtils.isEmpty(mediaPath)) {
            FileUtils.deleteFile(mediaPath);
        }
    }
}
