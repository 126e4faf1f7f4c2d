/*
 * Shows a verification code as a Base64 image, checks the code the user types with the server, and
 * then records the clock-in. initData reads the arguments, draws the first image and hides the
 * negative button; tapping the change text fetches a new image. A submit sends the code through
 * postVerifyCode. A rejected code shows a toast and fetches a new image, while an accepted one
 * posts the clock-in record and replaces this dialog with the completion dialog. The server
 * callbacks check that the fragment is still attached before they touch the UI.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import app.util.StringUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ChangeVerificationCodeBean;
import com.zalvodex.guorentong.myapplication.widget.TimeView;

import app.util.ClickUtils;
import app.util.ApiConstants;
import app.util.JsonUtil;

import org.apache.http.Header;

public class VerifyCodeClockInDialogFragment extends BaseClockInDialogFragment {
    private static final String TAG = "VerifyCodeClockInDialogFragment";
    private EditText codeInput;
    /**
     * Base64 image text with a header before the first comma; fetchVerificationCode replaces it
     * with each new image.
     */
    private String verificationImage;
    private ImageView codeImageView;
    /**
     * Set in initData and used as the context for the empty-input toast.
     */
    private FragmentActivity activity;
    private String clockinId;

    private AsyncHttpClient httpClient;

    /**
     * The keys must match what initData reads; the image travels under "clockInVerificationImage".
     */
    public static VerifyCodeClockInDialogFragment newInstance(int clockInFlag, boolean clockInSpotCheck, int clockInTime, String clockinId, String verificationImage, int recordId) {
        VerifyCodeClockInDialogFragment fragment = new VerifyCodeClockInDialogFragment();
        Bundle args = new Bundle();
        args.putInt("clockInFlag", clockInFlag);
        args.putBoolean("clockInSpotCheck", clockInSpotCheck);
        args.putInt("clockInTime", clockInTime);
        args.putString("clockinId", clockinId);
        args.putString("clockInVerificationImage", verificationImage);
        args.putInt(ApiConstants.RECORD_ID_PARAM, recordId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_verification_code;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        activity = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mode = arguments.getInt("clockInFlag");
            spotCheck = arguments.getBoolean("clockInSpotCheck", false);
            countdownSeconds = arguments.getInt("clockInTime");
            clockinId = arguments.getString("clockinId");
            verificationImage = arguments.getString("clockInVerificationImage");
            recordId = arguments.getInt(ApiConstants.RECORD_ID_PARAM, 0);
        }
        TimeView timeView = rootView.findViewById(R.id.tvClockInTips);
        codeInput = rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.etVerifyCode);
        codeImageView = rootView.findViewById(R.id.ivVerifyCode);
        TextView textView = rootView.findViewById(R.id.tvChange);
        // Draws the image passed in the arguments; codeImageView must already be looked up because
        // the decode writes into it.
        decodeVerificationImage();
        bindTimeView(timeView, countdownSeconds, spotCheck);
        positiveText.setText("打卡");
        // Only the positive button is shown in this dialog.
        negativeText.setVisibility(View.GONE);
        positiveText.setVisibility(View.VISIBLE);
        // Tapping the change text asks the server for a new image; fast repeated taps are ignored.
        textView.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            fetchVerificationCode();
        });
    }

    @Override
    public void onPositiveClick(View v) {
        // The base class handler runs first, before the input is read.
        super.onPositiveClick(v);
        String s = codeInput.getText().toString();
        // An empty code shows a toast and sends no request.
        if (StringUtils.isEmpty(s)) {
            StringUtils.showToast(activity,"请输入验证码");
            return;
        }

        ClockInUtils.getInstance((AppCompatActivity) getActivity()).postVerifyCode(clockinId, s, new ClockInUtils.VerifyCodeCallback() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // The reply can arrive after the dialog is dismissed or hidden; in that case it is
                // dropped.
                if (!isAdded() || !isVisible()) {
                    return;
                }
                StringUtils.showToast(hostActivity,"网络异常");
            }

            @Override
            public void onSuccess(String result) {
                if (!isAdded() || !isVisible()) {
                    return;
                }
                BaseBean baseBean = JsonUtil.fromJson(result, BaseBean.class);
                // A rejected code also loads a fresh image, so the user retries against a new one.
                if (!baseBean.isSuccess()) {
                    StringUtils.showToast(hostActivity,"请填写正确验证码");
                    fetchVerificationCode();
                    return;
                }
                // The clock-in is recorded only after the code is accepted; the call passes null
                // in the third argument and the inherited expired flag.
                ClockInUtils.getInstance((AppCompatActivity) getActivity()).postClockInRecord(VerifyCodeClockInDialogFragment.this, clockinId, null, expired, new ClockInUtils.ClockInRecordCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!isAdded() || !isVisible()) {
                            return;
                        }
                        // The completion dialog takes this dialog's place once the record is
                        // saved.
                        replaceDialog(CompleteClockInDialogFragment.newInstance(), "CompleteClockInDialogFragment");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                });
            }
        });

    }

    /**
     * 解析 Base64 验证码图片并显示
     */
    private void decodeVerificationImage() {
        if (!StringUtils.isEmpty(verificationImage)) {
            // Text without a comma is skipped and the old image stays; otherwise split[1], the
            // text between the first and second comma, is decoded.
            String[] split = verificationImage.split(",");
            if (split != null && split.length > 1) {
                byte[] decode = Base64.decode(split[1], Base64.DEFAULT);
                // BitmapFactory returns null when the bytes are not an image, and that null is
                // passed to the view.
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                codeImageView.setImageBitmap(bitmap);
            }
        }

    }

    private void fetchVerificationCode() {
        ClockInUtils.getInstance((AppCompatActivity) getActivity()).requestVerificationCode(clockinId, new ClockInUtils.VerificationCodeCallback() {
            @Override
            public void onSuccess(String result) {
                // Only attachment is checked here, so a new image is still decoded while the
                // dialog is hidden.
                if (!isAdded()) {
                    return;
                }
                // A parse failure, missing data, or bad Base64 is caught and printed, and the old
                // image stays.
                try {
                    ChangeVerificationCodeBean bean = JsonUtil.fromJson(result, ChangeVerificationCodeBean.class);
                    verificationImage = bean.getData().getImageCode();
                    decodeVerificationImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }
}
