/*
 * Runs a find-password or change-password screen where the user enters a phone number and an SMS
 * code. onCreate reads pageType from the "passwordPage" extra and offsets the top bar by the
 * status bar height. It then calls initViewModel before setupViews, because initViewModel fetches
 * the inner EditText and icon views that setupViews attaches listeners to. The timer button
 * validates the phone, shows a verification dialog, and on success asks
 * GetLoginVerifyCodeViewModel to send a code, whose LiveData results come back as toasts. Submit
 * validates both fields, disables itself and calls the SMS check endpoint; a true "success" flag
 * opens UpdatePasswordActivity with the phone and code.
 */
package com.zalvodex.guorentong.myapplication.login;

import app.util.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean;
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse;
import com.zalvodex.guorentong.myapplication.mine.account.LoginUtilsKt;
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;
import com.zalvodex.guorentong.myapplication.widget.TimeButton;
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog;

import app.util.AppUtils;
import app.util.ApiConstants;
import app.util.ApiUrls;
import app.util.ClickUtils;

import http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class FixPasswordActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = FixPasswordActivity.class.getSimpleName();

    @BindView(R.id.title_back)
    public View  back_View;

    @BindView(R.id.title_name)
    public TextView titleTextView;

    @BindView(R.id.telephone_edittext)
    public CustomEditText input_telephone_edit;
    @BindView(R.id.message_edittext)
    public CustomEditText input_messageEdit;
    @BindView(R.id.timeButton_get_VerificationCode)
    public TimeButton timeButton;
    @BindView(R.id.btn_forget)
    public Button verificationButton;

    /**
     * Inner EditText and clear-icon views of the two CustomEditText widgets; they stay null until
     * initViewModel assigns them.
     */
    public View telephoneEditView;
    public View telephoneIconView;
    public View messageEditView;
    public View messageIconView;

    public Context context3;
    public int pageType;//0-找回密码页面；1-修改密码页面

    public RelativeLayout topLayout;

    /**
     * Shared by setupViews and both text watchers; the submit button is enabled only while both
     * are true.
     */
    public boolean telephoneFilled = false;
    public boolean messageFilled = false;

    /**
     * 验证码接口返回值处理
     */
    public GetLoginVerifyCodeViewModel verifyCodeViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.forget_password_layout;
    }

    /**
     * 退出页面
     */
    private void exitPage() {
        // Sends a broadcast with action "1", then finishes. The countdown is cancelled so it stops
        // ticking once the page is gone.
        sendBroadcast(new Intent("1"));
        finish();

        if (timeButton != null) {
            timeButton.cancelTimer();
        }
    }
    private void setupViews(Bundle savedInstanceState) {

        // Any pageType other than 0 gets the change-password title.
        if (pageType == 0) {
            titleTextView.setText(getResources().getString(R.string.find_password));
        }else {
            titleTextView.setText(getResources().getString(R.string.update_password));
        }

        // Gives the saved bundle to the TimeButton before it is configured, so a recreated
        // activity can pick up the button's earlier state.
        timeButton.restoreState(savedInstanceState);
        // The duration is 60 * 1000L = 60000; the after and before texts come from string
        // resources.
        timeButton.setAfterText(getString(R.string.time_btn_after))
                .setBeforeText(getString(R.string.time_btn_before))
                .setDuration(60 * 1000L);
        timeButton.setOnClickListener(this);

        back_View.setOnClickListener(this);

        verificationButton.setOnClickListener(this);

        // Sets the flags and the button from any text already present, because the watchers below
        // only react to later edits.
        if(!TextUtils.isEmpty(input_telephone_edit.getContentText())){
            telephoneFilled = true;
        }
        if(!TextUtils.isEmpty(input_messageEdit.getContentText())){
            messageFilled = true;
        }

        if(telephoneFilled && messageFilled){
            verificationButton.setEnabled(true);
        }else{
            verificationButton.setEnabled(false);
        }

        ((EditText)telephoneEditView).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing sets this field's flag and enables submit only if the other field is
                // filled; clearing it disables submit at once. For example, with the phone typed
                // and the code empty the button stays disabled until the first code character
                // arrives.
                if(s.length() > 0){
                    telephoneFilled = true;

                    if(messageFilled){
                        verificationButton.setEnabled(true);
                    }

                }else{
                    telephoneFilled = false;
                    verificationButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ((EditText)messageEditView).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0){
                    messageFilled = true;

                    if(telephoneFilled){
                        verificationButton.setEnabled(true);
                    }

                }else{
                    messageFilled = false;
                    verificationButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        telephoneEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always hides the icon; gaining focus shows it only when the field
                // already has text.
                if (!hasFocus) {
                    telephoneIconView.setVisibility(View.GONE);
                }else{
                    if(!TextUtils.isEmpty(input_telephone_edit.getContentText())){
                        telephoneIconView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        messageEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    messageIconView.setVisibility(View.GONE);
                }else{
                    if(!TextUtils.isEmpty(input_messageEdit.getContentText())){
                        messageIconView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initViewModel() {
        // Must run before setupViews, which casts and uses these views.
        telephoneEditView = input_telephone_edit.getEditText();
        telephoneIconView = input_telephone_edit.findViewById(R.id.iv_cet_icon);

        messageEditView = input_messageEdit.getEditText();
        messageIconView = input_messageEdit.findViewById(R.id.iv_cet_icon);

        // NewInstanceFactory builds the ViewModel through its no-argument constructor; scoping it
        // to this activity keeps it across configuration changes.
        ViewModelProvider.NewInstanceFactory factory = new ViewModelProvider.NewInstanceFactory();
        verifyCodeViewModel = new ViewModelProvider(this, factory).get(GetLoginVerifyCodeViewModel.class);
        verifyCodeViewModel.getVerifyCodeLiveData().observe(this, new Observer<VerifyCodeResponse>() {
            @Override
            public void onChanged(@Nullable VerifyCodeResponse response) {
                // A null response or missing data produces no toast and no broadcast.
                if (response == null) {
                    return;
                }

                //返回结果成功处理
                if (response.getData() == null) {
                    return;
                }
                // The toast text is built by verifyLoginMessage from the result code, the message
                // and the code type.
                StringUtils.showToast(FixPasswordActivity.this, LoginUtilsKt.verifyLoginMessage(response.getResultCode(), response.getMessage(), response.getData().getCodeType(), 5, -1, -1));

                // A codeType of 0 also sends a broadcast with action "0".
                if(response.getData().getCodeType() == 0) {
                    sendBroadcast(new Intent("0"));
                }
            }
        });

        // Results from this LiveData are shown as their failMessage text.
        verifyCodeViewModel.getResultLiveData().observe(this,  new Observer<VerifyCodeResponse>() {
            @Override
            public void onChanged(@Nullable VerifyCodeResponse response) {
                //返回结果处理
                StringUtils.showToast(FixPasswordActivity.this, response.failMessage());
            }
        });
    }

    /**
     * The page type travels under the "passwordPage" extra that onCreate reads.
     */
    public static void start(Context context,int pageType) {
        Intent intent = new Intent(context, FixPasswordActivity.class);
        intent.putExtra("passwordPage", pageType);
        context.startActivity(intent);
    }

    /**
     * Checks emptiness first, then format, and shows a toast for the first failed check only.
     */
    private boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            StringUtils.showToast(this, getString(R.string.phone_num_dont_empty));
            return false;
        }
        if (!StringUtils.isValidPhone(phone)) {
            StringUtils.showToast(this, getString(R.string.phone_num_format_error));
            return false;
        }
        return true;
    }

    /**
     * Same phone checks as validatePhone, plus a non-empty code; the code's format is not checked.
     */
    private boolean validatePhoneAndCode(String phone, String smsCode) {
        if (TextUtils.isEmpty(phone)) {
            StringUtils.showToast(this, getString(R.string.phone_num_dont_empty));
            return false;
        }
        if (!StringUtils.isValidPhone(phone)) {
            StringUtils.showToast(this, getString(R.string.phone_num_format_error));
            return false;
        }

        if (TextUtils.isEmpty(smsCode)) {
            StringUtils.showToast(this, getString(R.string.verification_code_dont_empty));
            return false;
        }
        return true;
    }

    private void submitForm() {
        // Hides the soft keyboard before validating, so error toasts are not covered.
        StringUtils.setSoftInputVisible(input_telephone_edit.getEditText(),false,context3);

        String phone = input_telephone_edit.getContentText().toString();
        String smsCode = input_messageEdit.getContentText().toString();
        if (!validatePhoneAndCode(phone,smsCode)) {
            return;
        }

        // Blocks repeat submits while the request runs; the verifySmsCode callbacks turn it back
        // on.
        verificationButton.setEnabled(false);

        verifySmsCode(phone,smsCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context3 = this;
        // Falls back to 0, the find-password page, when the extra is missing.
        pageType = getIntent().getIntExtra("passwordPage",0);

        // The soft-input mode is set again after setup, with ALWAYS_HIDDEN added so the keyboard
        // stays closed on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        topLayout = (RelativeLayout)findViewById(R.id.top_relative_password);
        // The cast assumes the parent is a RelativeLayout; the top margin becomes the status bar
        // height so the bar sits below it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        layoutParams.setMargins(0, StringUtils.getStatusBarHeight(context3), 0, 0);
        topLayout.setLayoutParams(layoutParams);

        initViewModel();
        setupViews(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calling exitPage here cancels the timer however the activity is destroyed, not just
        // through the back button.
        exitPage();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are tracked but otherwise ignored.
        if(ClickUtils.isFastClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_forget:
                this.submitForm();
                break;
            case R.id.timeButton_get_VerificationCode:
                sendSmsCode(input_telephone_edit.getContentText(),null);
                break;
            case R.id.title_back: {
                exitPage();
            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void sendSmsCode(String contentText, String type) {
        if(!validatePhone(contentText))return;

        // The code request only goes out from onSuccess when the dialog result has data. A failed
        // dialog does nothing, so the user can tap again.
        VerifyDialog.show2(this, new VerifyDialog.ResultListener() {
            @Override
            public void onSuccess(BehaviorVerifyResultResponseBean bean) {
                if (bean == null) {
                    return;
                }

                if (bean.getData() == null) {
                    return;
                }

                String token = bean.getData().getToken();

                //发送验证码
                String url = ApiUrls.getInstance().getSmsCodeUrl(FixPasswordActivity.this);
                // Passes the dialog's token as the last argument; the result arrives through the
                // observers set in initViewModel.
                verifyCodeViewModel.requestVerifyCode(0, 4, contentText, "", url, 5, false, token);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    private void requestVerifyCode(String phone) {
        sendBroadcast(new Intent("0"));
        RequestParams params = new RequestParams();

        httpClient.addHeader("User-Agent", ApiConstants.getUserAgent(context3));
        params.put("mobile", phone);
        params.put("platformId", Long.parseLong("13145854983311"));

        String url = ApiUrls.getInstance().sendSmsUrl(context3);
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String stringResponseData = new String(responseBody);
                    if (!TextUtils.isEmpty(stringResponseData)) {
                        JSONObject jsonObject = new JSONObject(stringResponseData);
                        if (!jsonObject.isNull("success")) {
                            jsonObject.getBoolean("success");
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the phone, a fixed platformId parsed from a string to a long, and the code as GET
     * parameters.
     */
    private void verifySmsCode(String phone, String smsCode) {
        RequestParams params = new RequestParams();

        params.put("mobile", phone);
        params.put("platformId", Long.parseLong("13145854983311"));
        params.put("smsCode", smsCode);

        httpClient.addHeader("User-Agent", ApiConstants.getUserAgent(context3));
        httpClient.get(ApiUrls.getInstance().verificationSmsUrl(context3), params, new JsonResponseHandler() {
            // A network failure re-enables submit so the user can retry.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                //请求失败
                verificationButton.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Ignores responses that arrive after the activity has started finishing.
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                try {
                    String stringResponseData = new String(responseBody);
                    if (!TextUtils.isEmpty(stringResponseData)) {
                        JSONObject jsonObject = new JSONObject(stringResponseData);
                        // A missing or null "success" key gives no navigation and no toast; the
                        // button is just re-enabled below.
                        if (!jsonObject.isNull("success")) {
                            boolean success = jsonObject.getBoolean("success");
                            //验证成功，更新密码
                            if (success) {
                                // Hands the verified phone and code to UpdatePasswordActivity
                                // under "mobile" and "verificationCode", then closes this page.
                                Intent intent = new Intent(context3, UpdatePasswordActivity.class);
                                intent.putExtra("mobile", phone);
                                intent.putExtra("verificationCode", smsCode);
                                context3.startActivity(intent);
                                finish();
                            } else {
                                // A false flag keeps the user here with a toast asking them to
                                // enter the verification code.
                                StringUtils.showToast(FixPasswordActivity.this, getString(R.string.input_verfication_code));
                            }
                        }
                    }
                    // Runs after every parsed response, including the one that navigated away.
                    verificationButton.setEnabled(true);
                } catch (Exception e) {
                    // Unreadable JSON or a non-boolean "success" value is logged, and submit is
                    // re-enabled.
                    e.printStackTrace();
                    verificationButton.setEnabled(true);
                }
            }
        });
    }

}
