/*
 * Shows a frameless full-screen dialog with a text line and a progress bar for image loading and
 * upload states. newInstance stores a string resource id in the arguments, onCreate reads it back
 * into stringResId, and initData displays it after making the dialog ignore taps outside. The show
 * methods then switch between a text-only state and a progress-plus-text state.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.R;

public class ImageUploadingDialogFragment extends BaseDialogFragment {

    public static String TAG = ImageUploadingDialogFragment.class.getSimpleName();

    /**
     * Bundle key under which newInstance stores the message resource id and onCreate reads it
     * back.
     */
    public static final String ARG_KEY = "keyString";
    public static final int TYPE_PROGRESS = 1; // 进度条
    public static final int TYPE_TEXT = 2;

    @BindView(R.id.stringValue)
    public TextView mStringValue;

    /**
     * 0 means no message, so updateMessage leaves the text unchanged.
     */
    public int stringResId = 0;

    @BindView(R.id.pb_load)
    public ProgressBar mProgressBar;

    /**
     * The id goes into the arguments bundle rather than a field, so onCreate can recover it if the
     * framework recreates the fragment.
     */
    public static ImageUploadingDialogFragment newInstance(int stringResId) {

        ImageUploadingDialogFragment fragment = new ImageUploadingDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_KEY, stringResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Tapping outside the dialog does not close it; it must be dismissed in code.
        getDialog().setCanceledOnTouchOutside(false);
        updateMessage();
    }

    public void updateMessage() {
        if (stringResId != 0) {
            mStringValue.setText(getResources().getString(stringResId));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog and its view are created, to take
        // effect.
        setStyle(STYLE_NO_FRAME, R.style.Transparent_full_screen);
        Bundle args = getArguments();
        if (args != null) {
            stringResId = args.getInt(ARG_KEY);
        }
    }

    /**
     * 显示消息，不显示进度条状态
     */
    public void showMessageRes(int resId) {
        // Views are null-checked, so calling this before views are bound changes nothing; a resId
        // of 0 or less hides the bar but keeps the current text.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (resId > 0 && mStringValue != null) {
            mStringValue.setText(getResources().getString(resId));
        }
    }

    /**
     * 显示消息，不显示进度条状态
     */
    public void showMessage(String message) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (null != mStringValue) {
            mStringValue.setText(message);
        }
    }

    /**
     * 显示进度条和文字状态
     */
    public void showProgressWithMessage(int resId) {
        // The reverse of showMessageRes: the bar is made visible again, and the text changes only
        // for a positive resId.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (resId > 0 && mStringValue != null) {
            mStringValue.setText(getResources().getString(resId));
        }
    }

    @Override
    public int getAnimStyle() {
        return R.style.DialogWindowAnimFade;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_crop_image_uploading;
    }

}
