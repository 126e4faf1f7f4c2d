/*
 * Lets the user set a new password by typing it twice, then sends it along with the mobile number
 * and verification code carried in the launching intent. onCreate masks both fields, then runs
 * initViews5 before initListeners, because the listeners use the inner EditText and clear-icon
 * fields that initViews5 fills in. Two text watchers keep inputFilled and confirmFilled in step
 * with the fields. They enable the commit button only when both fields are non-empty and
 * requestPending is false. A commit click validates the pair, sends the request and keeps the
 * button locked until either response callback runs.
 */
package com.zalvodex.guorentong.myapplication.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;

import app.util.ApiConstants;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.StringUtils;

import app.input.PasswordFilter;

import crypto.CryptoUtil;

import http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.top_relative_update_password)
    public RelativeLayout rlHeader;

    @BindView(R.id.title_name)
    public TextView titleTextView;

    @BindView(R.id.title_back)
    public View back_View; //返回

    @BindView(R.id.input_password_edittext)
    public CustomEditText input_password_editText; //新的密码
    /**
     * Inner EditText of input_password_editText; null until initViews5 assigns it, and every
     * listener set in initListeners goes through it.
     */
    public EditText inputPasswordEditText;
    public View inputClearIcon;
    /**
     * True while the new-password field holds at least one character; together with confirmFilled
     * it decides whether the commit button may be enabled.
     */
    public boolean inputFilled = false;

    @BindView(R.id.confirm_password_edittext)
    public CustomEditText confirm_password_editText; //确认密码
    public EditText confirmPasswordEditText;
    public View confirmClearIcon;
    public boolean confirmFilled = false;

    @BindView(R.id.btn_commit)
    public Button commitButton; //提交

    /**
     * Set to this activity in onCreate; used as the Context for hiding the keyboard, building the
     * User-Agent header and getting the request URL.
     */
    public Context context6;

    /**
     * True from a passed validation in submitPassword until a response callback clears it; while
     * set, typing does not re-enable the commit button.
     */
    private boolean requestPending = false;

    /**
     * Returns the given activity's clear icon for the new-password field; null before initViews5
     * has run.
     */
    public static View getInputClearIcon(UpdatePasswordActivity tmpUpdatePasswordActivity){
        return tmpUpdatePasswordActivity.inputClearIcon;
    }
    public static View getConfirmClearIcon(UpdatePasswordActivity tmpUpdatePasswordActivity){
        return tmpUpdatePasswordActivity.confirmClearIcon;
    }

    @Override
    public int getLayoutId() {
        return R.layout.update_password_layout;
    }

    private void initListeners() {
        titleTextView.setText(UpdatePasswordActivity.this.getResources().getString(R.string.update_password));
        back_View.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // The 25-character cap matches the upper bound checked in checkPasswordValid; the lower
        // bound of 8 is only enforced on submit.
        inputPasswordEditText.setFilters(new InputFilter[]{new PasswordFilter(this),
                new InputFilter.LengthFilter(25)});
        confirmPasswordEditText.setFilters(new InputFilter[]{new PasswordFilter(this),
                new InputFilter.LengthFilter(25)});
        // Seeds the flags and the button state from whatever the fields already hold, since the
        // watchers below only react to later changes.
        if (!TextUtils.isEmpty(input_password_editText.getContentText()))
            inputFilled = true;
        if (!TextUtils.isEmpty(confirm_password_editText.getContentText()))
            confirmFilled = true;
        if (inputFilled && confirmFilled)
            commitButton.setEnabled(true);
        else
            commitButton.setEnabled(false);

        inputPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text counts here; length and format are not checked until submit.
                if (s.length() > 0) { //有字符
                    inputFilled = true;
                    // Enables only when the other field is also filled and no request is in
                    // flight, e.g. after typing into both fields while idle.
                    if (confirmFilled && !requestPending) {
                        commitButton.setEnabled(true);
                    }
                } else {
                    inputFilled = false;
                    // Emptying either field always disables the button, even while a request is
                    // pending.
                    commitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) { //有字符
                    confirmFilled = true;
                    if (inputFilled && !requestPending) {
                        commitButton.setEnabled(true);
                    }
                } else {
                    confirmFilled = false;
                    commitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //聚焦处理
        inputPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Leaving the field always hides its clear icon; gaining focus shows it only if
                // the field has content, so an empty field never shows the icon on focus.
                if (!hasFocus) { //失去焦点
                    inputClearIcon.setVisibility(View.GONE);
                } else { //有焦点
                    if (!TextUtils.isEmpty(input_password_editText.getContentText())) { //非空
                        inputClearIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        confirmPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) { //失去焦点
                    confirmClearIcon.setVisibility(View.GONE);
                } else { //有焦点
                    if (!TextUtils.isEmpty(confirm_password_editText.getContentText())) { //非空
                        confirmClearIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initViews5(){
        // Pushes the header down by the status bar height; the cast requires the header's parent
        // to be a RelativeLayout.
        RelativeLayout.LayoutParams relativeParam = (RelativeLayout.LayoutParams) rlHeader.getLayoutParams();
        relativeParam.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(relativeParam);

        // Caches each wrapper's inner EditText and its iv_cet_icon child; initListeners and the
        // static getters read these.
        inputPasswordEditText = input_password_editText.getEditText();
        inputClearIcon = input_password_editText.findViewById(R.id.iv_cet_icon);
        confirmPasswordEditText = confirm_password_editText.getEditText();
        confirmClearIcon = confirm_password_editText.findViewById(R.id.iv_cet_icon);

        //禁止长按
        EditText etPWDEdit = input_password_editText.getEditText();
        EditText etPWDEditConfirm = confirm_password_editText.getEditText();
        // Long-click is turned off on both the inner EditTexts and their wrappers, so a long press
        // does not start text selection on the password fields.
        etPWDEdit.setLongClickable(false);
        etPWDEditConfirm.setLongClickable(false);
        input_password_editText.setLongClickable(false);
        confirm_password_editText.setLongClickable(false);
    }

    /**
     * 校验密码
     */
    private boolean checkPasswordValid(String pwStr, String pwConfirmStr, int pwStrLength, int pwConfirmStrLength) {
        // Checks run in this order and stop at the first failure with a single toast, e.g. a
        // 7-character password reports the length tip even if the confirmation also differs.
        if (TextUtils.isEmpty(pwStr)){
            StringUtils.showToast(this, getString(R.string.fill_in_password));
            return false;
        } else if (pwStrLength < 8 || pwStrLength > 25){ //长度校验
            StringUtils.showToast(this, getString(R.string.password_length_tips));
            return false;
        } else if (!StringUtils.isPasswordValid(pwStr)){ //格式校验
            StringUtils.showToast(this, getString(R.string.password_format_tips));
            return false;
        } else if (TextUtils.isEmpty(pwConfirmStr)) {
            StringUtils.showToast(this, getString(R.string.password_confirm_password));
            return false;
        } else if (!pwStr.equals(pwConfirmStr)) {
            StringUtils.showToast(this, getString(R.string.password_twice_input_different));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 提交密码
     */
    private void submitPassword() {
        // Hides the soft keyboard first, whether or not validation then passes.
        StringUtils.setSoftInputVisible(input_password_editText.getEditText(), false, context6);
        // Both values are trimmed, so leading and trailing whitespace never reaches validation or
        // the request.
        final String pwStr = input_password_editText.getContentText().toString().trim(); //新的密码
        final String pwConfirmStr = confirm_password_editText.getContentText().toString().trim(); //确认密码
        final int pwStrLength = pwStr.length();
        final int pwConfirmStrLength = pwConfirmStr.length();
        if (checkPasswordValid(pwStr, pwConfirmStr, pwStrLength, pwConfirmStrLength)) {
            // Disables the button and marks the request pending before sending, so neither a
            // repeat tap nor the text watchers can start a second request until a callback clears
            // the flag.
            commitButton.setEnabled(false);
            requestPending = true;
            // Sending the confirmation is the same as sending the first entry, since validation
            // required the two to be equal.
            requestUpdatePassword(pwConfirmStr);
        }
    }

    /**
     * 忘记密码-重置密码
     */
    private void requestUpdatePassword(String mPasswordStr){
        // Both values come from the launching intent; getStringExtra returns null for a missing
        // extra.
        String mobile = getIntent().getStringExtra("mobile");
        String verificationCode = getIntent().getStringExtra("verificationCode");
        RequestParams requestParams = new RequestParams();
        httpClient.addHeader("User-Agent", ApiConstants.getUserAgent(context6));
        requestParams.put("mobile", mobile);
        requestParams.put("platformId", Long.parseLong("13145854983311"));
        requestParams.put("verificationCode", verificationCode); //验证码
        // The password is sent as its MD5 hex (CryptoUtil.md5), as every login and reset sends it.
        requestParams.put("password", CryptoUtil.md5(mPasswordStr)); //密码
        requestParams.put("src", "mobile");//标记此次请求来自于手机客户端
        httpClient.get(ApiUrls.getInstance().updatePasswordUrl(context6), requestParams, new JsonResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Skips all handling once the activity is finishing or destroyed, so no views are
                // touched after the screen has gone.
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        boolean success = false;
                        String message = "";
                        // A missing or null success counts as failure, and a missing message
                        // leaves the toast text empty.
                        String body = new String(bytes);
                        // An empty body neither finishes nor shows a toast; it only falls through
                        // to re-enable the button.
                        if (!TextUtils.isEmpty(body)) {
                            JSONObject jsonObject = new JSONObject(body);
                            if (!jsonObject.isNull("success")) {
                                success = jsonObject.getBoolean("success");
                            }
                            if (!jsonObject.isNull("message")) {
                                message = jsonObject.getString("message");
                            }
                            // On success the screen closes; the button is still re-enabled below,
                            // which has no visible effect once finishing.
                            if (success) { //请求成功
                                UpdatePasswordActivity.this.finish();
                            } else { //请求失败
                                StringUtils.showToast(UpdatePasswordActivity.this, message);
                            }
                        }
                        requestPending = false;
                        commitButton.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        requestPending = false;
                        commitButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network or HTTP failures show nothing to the user; they only clear the pending
                // flag and re-enable the button.
                if (!isFinishing() && !isDestroyed()) {
                    requestPending = false;
                    commitButton.setEnabled(true);
                }
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Taps that ClickUtils.isFastClick treats as rapid repeats are ignored but still reported,
        // so every path ends in trackViewOnClick.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()){
            case R.id.title_back: //返回
                finish();
                break;
            case R.id.btn_commit: //提交
                submitPassword(); //提交密码
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bound views are used right after this call, so they must already be bound once
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        context6 = UpdatePasswordActivity.this;

        //设置输入内容的隐藏显示
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Class text with the password variation masks what is typed in both fields.
        input_password_editText.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        confirm_password_editText.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        initViews5();
        initListeners();

        // Re-applies pan mode, now with the keyboard kept hidden when the window first shows, so
        // neither field opens it on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

}
