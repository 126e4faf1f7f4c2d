/*
 * Runs the first step of a clock-in, where the mode read from the arguments picks the button label
 * and action. Modes 1 and 2 post the record directly through ClockInUtils. Modes 3 and 4 take a
 * photo. Modes 5 and 6 request camera, audio and storage permissions, then record a video. Photo
 * and video results return through onActivityResult, and the dialog is replaced by
 * PreviewClockInDialogFragment, carrying the same mode, spot-check flag, countdown, clockInId and
 * recordId. A successful direct post replaces it with CompleteClockInDialogFragment. initData must
 * run before onPositiveClick, because it fills mode and clockInId.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import app.util.StringUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.TimeView;
import com.zalvodex.guorentong.myapplication.widget.camera.RecordActivity;

import app.photo.TakePhotoUtils;
import app.util.ApiConstants;
import app.util.LogUtils;

import io.reactivex.rxjava3.functions.Consumer;

import permission.PermissionRequester;

import org.apache.http.Header;

public class GeneralClockInDialogFragment extends BaseClockInDialogFragment {

    public static final String TAG = "GeneralClockInDialog";
    public PermissionRequester rxPermissions;
    /**
     * Read from the arguments in initData. It is sent with the clock-in record and handed on to
     * the preview dialog.
     */
    public String clockInId;

    /**
     * recordId is stored under ApiConstants.RECORD_ID_PARAM. Every clock-in dialog reads it back
     * under that same key, so the key has to stay the same across all of them.
     */
    public static GeneralClockInDialogFragment newInstance(int flag, boolean spotCheck, int clockInTime, String clockInId, int recordId) {
        // The keys "clockInFlag", "clockInSpotCheck", "clockInTime" and "clockinId" (lowercase i)
        // must match the reads in initData exactly, or those values come back as defaults.
        GeneralClockInDialogFragment fragment = new GeneralClockInDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("clockInFlag", flag);
        bundle.putBoolean("clockInSpotCheck", spotCheck);
        bundle.putInt("clockInTime", clockInTime);
        bundle.putString("clockinId", clockInId);
        bundle.putInt(ApiConstants.RECORD_ID_PARAM, recordId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This static wrapper lets the anonymous PhotoCallback reach the private showPreview.
     */
    public static void showPreviewFor(GeneralClockInDialogFragment fragment, String path) {
        fragment.showPreview(path);
    }

    private void showPreview(String path) {
        // Passes the current state on, so the preview dialog rebuilds the same countdown and mode
        // without reading this fragment.
        replaceDialog(PreviewClockInDialogFragment.newInstance(mode, spotCheck, countdownSeconds, path, clockInId, recordId), "PreviewClockInDialogFragment");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, the fields keep whatever values they already held.
        if (bundle != null) {
            mode = bundle.getInt("clockInFlag");
            // Missing keys give spotCheck false and recordId 0. mode and countdownSeconds fall
            // back to 0 through Bundle.getInt. With mode 0, no switch case matches, so the button
            // label is left unset and a click does nothing.
            spotCheck = bundle.getBoolean("clockInSpotCheck", false);
            countdownSeconds = bundle.getInt("clockInTime");
            clockInId = bundle.getString("clockinId");
            recordId = bundle.getInt(ApiConstants.RECORD_ID_PARAM, 0);

        }

        //初始化View
        TimeView tvClockInTips = contentView.findViewById(R.id.tvClockInTips);

        TextView tvTimeTips = contentView.findViewById(R.id.tvTimeTips);

        //绑定View
        bindTimeView(tvClockInTips, countdownSeconds, spotCheck);

        //设置按钮样式
        negativeText.setVisibility(View.GONE);
        positiveText.setVisibility(View.VISIBLE);

        // The time hint is shown only for the video modes 5 and 6. Modes outside 1–6 leave
        // tvTimeTips as the layout defines it.
        switch (mode) {
            case 1:
            case 2:
                tvTimeTips.setVisibility(View.GONE);
                positiveText.setText("打卡");
                break;
            case 3:
            case 4:
                tvTimeTips.setVisibility(View.GONE);
                positiveText.setText("人脸打卡");
                break;
            case 5:
            case 6:
                tvTimeTips.setVisibility(View.VISIBLE);
                positiveText.setText("视频打卡");
                break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(TAG, "onActivityResult: requestCode：" + requestCode + "    resultCode：" + resultCode);
        // Request code 101 with RESULT_OK is handed to TakePhotoUtils, whose callback supplies the
        // saved local path. The bitmap is ignored, and only the path goes to the preview.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            TakePhotoUtils.getInstance(getActivity()).onActivityResult(requestCode, resultCode, data, new TakePhotoUtils.PhotoCallback() {
                @Override
                public void onPhotoTaken(Bitmap bitmap, String localPath) {
                    showPreviewFor(GeneralClockInDialogFragment.this, localPath);
                }
            });
        } else if (requestCode == 16 && resultCode == 2) {
            // Request code 16 matches the RecordActivity launch below, and result code 2 carries
            // the recorded file under "videoPath". Any other pair, such as a cancelled recording,
            // leaves this dialog in place.
            showPreview(data.getStringExtra("videoPath"));
        }
    }

    @Override
    public void onPositiveClick(View view) {
        switch (mode) {
            case 1:
            case 2:
                // The direct modes post with a null media URL. The isAdded/isVisible check keeps a
                // late response from replacing a dialog that is already gone. Failure does
                // nothing, so the dialog stays and the button can be tapped again.
                ClockInUtils.getInstance((AppCompatActivity) hostActivity).postClockInRecord(this,
                        clockInId, null, expired, new ClockInUtils.ClockInRecordCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        if (isAdded() && isVisible()) {
                            dismiss();
                            replaceDialog(CompleteClockInDialogFragment.newInstance(), "CompleteClockInDialogFragment");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {

                    }
                });
                break;
            case 3:
            case 4:
                // This fragment is passed in, so the camera result can come back to this
                // fragment's onActivityResult.
                TakePhotoUtils.getInstance(hostActivity).takePhotoFromFragment(this, hostActivity);
                break;
            case 5:
            case 6:
                // One request covers all four permissions and emits a single Boolean. true
                // launches RecordActivity with request code 16, which onActivityResult checks for,
                // and false only shows a toast.
                new PermissionRequester(hostActivity).request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            RecordActivity.startForResult(GeneralClockInDialogFragment.this, 16);
                        } else {
                            StringUtils.showToast(getActivity(), "用户拒绝使用权限");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An error in the permission stream is only logged, and the dialog stays
                        // open.
                        LogUtils.e("GeneralClockInDialogFragment", "accept: " + throwable.getMessage());
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_general;
    }
}
