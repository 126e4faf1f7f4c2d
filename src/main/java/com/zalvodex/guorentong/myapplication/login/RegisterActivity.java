/*
 * Runs the sign-up screen. Four custom input fields (phone, password, confirm password and SMS
 * code) feed four filled flags, and those flags decide whether the commit button is enabled.
 * onCreate pulls each field's inner EditText and clear icon through bindEditTexts; setupViews then
 * seeds the flags from any existing text and attaches the text and focus listeners, so that order
 * matters. Tapping the code button validates the phone and posts it to the SMS endpoint.
 * Committing checks every field in turn and posts the phone, the code and an MD5 hash of the
 * password to the register endpoint, with the commit button disabled until the request ends.
 */
package com.zalvodex.guorentong.myapplication.login;

import android.content.Context;
import android.content.Intent;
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
import com.zalvodex.guorentong.myapplication.widget.TimeButton;

import app.util.ApiConstants;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.StringUtils;

import crypto.CryptoUtil;

import http.JsonResponseHandler;

import app.input.PasswordFilter;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so one onClick handles the code button, commit, the
 * return-to-login area and the back arrow.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds this activity as a Context. It is set first in onCreate and passed to the status-bar,
     * user-agent, URL and keyboard helpers, so it is null before onCreate runs.
     */
    public Context context5;
    /**
     * Countdown button for requesting an SMS code. setupViews restores its saved state and gives
     * it a 60-second duration, and exitPage cancels its timer.
     */
    @BindView(R.id.timeButton_get_VerificationCode)
    public TimeButton timeButton;

    @BindView(R.id.btn_commit)
    public Button commitButton;

    /**
     * Top-right area labelled with the login string. A click on it only finishes this screen,
     * which returns to login.
     */
    @BindView(R.id.save_layout)
    public View login_Layout;

    @BindView(R.id.title_back)
    public View back_View;


    @BindView(R.id.title_name)
    public TextView titleTextView;

    @BindView(R.id.right_top_textview)
    public TextView login_TextView;

    /**
     * Top bar container, looked up directly in onCreate and given a top margin equal to the status
     * bar height.
     */
    public RelativeLayout topRelativeLayout;

    @BindView(R.id.input_telephone_edit)
    public CustomEditText input_telephone_edit;

    @BindView(R.id.input_password_edit)
    public CustomEditText input_password_edit;
    /**
     * Inner views taken from the custom fields by bindEditTexts. They stay null until it runs, and
     * setupViews dereferences them, so bindEditTexts must come first.
     */
    public View telephoneClearIcon;
    public View passwordClearIcon;
    public View telephoneEditView;
    public EditText passwordEditView;

    /**
     * One flag per required field. Each watcher updates only its own flag, and commit is enabled
     * only when all four are true. Example: with phone, password and code filled but confirm
     * empty, the button stays off until confirm gets its first character.
     */
    public boolean telephoneFilled = false;
    public boolean passwordFilled = false;
    public boolean confirmPasswordFilled = false;
    public boolean messageFilled = false;




    /**
     * Static accessor that the focus listener uses to reach the phone field's clear icon; the
     * three similar accessors below serve the other fields.
     */
    public static View getTelephoneClearIcon(RegisterActivity registerActivity) {
        return registerActivity.telephoneClearIcon;
    }

    @BindView(R.id.input_confirmpassword_edit)
    public CustomEditText input_confirmpassword_edit;
    public EditText confirmPasswordEditView;
    public View confirmPasswordClearIcon;
    public static View getConfirmPasswordClearIcon(RegisterActivity registerActivity) {
        return  registerActivity.confirmPasswordClearIcon;
    }
    @BindView(R.id.message_edittext)
    public CustomEditText input_messageEdit;
    public View messageEditView;
    public View messageClearIcon;
    public static View getMessageClearIcon(RegisterActivity registerActivity) {
        return registerActivity.messageClearIcon;
    }

    public static View getPasswordClearIcon(RegisterActivity registerActivity) {
        return registerActivity.passwordClearIcon;
    }


    /**
     * Watcher for the phone field. Non-empty text sets its flag and enables commit only if the
     * other three flags are set. Clearing the field disables commit whatever the other flags say.
     */
    private TextWatcher textWatcher = new TextWatcher() {


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                telephoneFilled = true;
                if (passwordFilled&&confirmPasswordFilled&&messageFilled) {
                    commitButton.setEnabled(true);
                }
            } else {
                telephoneFilled = false;
                commitButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Same rule for the password field: non-empty text sets passwordFilled and may enable commit,
     * and empty text clears it and disables commit.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            if (s.length() > 0) {
                passwordFilled = true;
                if (telephoneFilled&&confirmPasswordFilled&&messageFilled) {
                    commitButton.setEnabled(true);
                }
            } else {
                passwordFilled = false;
                commitButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Same rule for the confirm password field, driving confirmPasswordFilled.
     */
    private TextWatcher confirmPasswordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                confirmPasswordFilled = true;
                if (passwordFilled&&telephoneFilled&&messageFilled) {
                    commitButton.setEnabled(true);
                }
            } else {
                confirmPasswordFilled = false;
                commitButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Same rule for the SMS code field, driving messageFilled.
     */
    private TextWatcher messageWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                messageFilled = true;
                if (confirmPasswordFilled&&passwordFilled&&telephoneFilled) {
                    commitButton.setEnabled(true);
                }
            } else {
                messageFilled = false;
                commitButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

  /**
   * Sends a broadcast with action "1", finishes the activity and stops the countdown so its timer
   * does not keep running after the screen is gone. The null check skips the cancel when the
   * button was never bound.
   */
  private void exitPage(){
      Intent intent = new Intent("1");
      sendBroadcast(intent);

      finish();
      if (timeButton != null) {
          timeButton.cancelTimer();
      }
  }
    /**
     * Layout resource that the base activity uses for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.register_layout;
    }


    /**
     * Configures the countdown button, click targets and password filters. It computes the initial
     * commit state from any text already present before attaching the watchers, because the
     * watchers react only to later changes.
     */
    private void setupViews(Bundle savedInstanceState) {
        // Hands the saved bundle to the button, which is null on a first launch, so the button can
        // restore its own state.
        timeButton.restoreState(savedInstanceState);
        // 60000 ms gives a 60-second countdown. The labels shown before and after the countdown
        // come from string resources.
        timeButton.setAfterText(getString(R.string.time_btn_after)).setBeforeText(getString(R.string.time_btn_before)).setDuration(60000L);
        timeButton.setOnClickListener(this);
        back_View.setOnClickListener(this);
        login_Layout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        titleTextView.setText(getResources().getString(R.string.register));
        login_Layout.setVisibility(View.VISIBLE);
        login_TextView.setText(getResources().getString(R.string.login));
       // Password characters pass through PasswordFilter and are capped at 25, the same upper
       // bound that validateRegisterInput enforces.
       passwordEditView.setFilters(new InputFilter[]{new PasswordFilter(this), new InputFilter.LengthFilter(25)});
       confirmPasswordEditView.setFilters(new InputFilter[]{new PasswordFilter(this), new InputFilter.LengthFilter(25)});

        login_TextView.setTextColor(getResources().getColor(R.color.register_color));
        if (!TextUtils.isEmpty(input_telephone_edit.getContentText())) {
            telephoneFilled = true;
        }
        if (!TextUtils.isEmpty(input_password_edit.getContentText())) {
            passwordFilled = true;
        }
        if (!TextUtils.isEmpty(input_confirmpassword_edit.getContentText())) {
            confirmPasswordFilled = true;
        }
        if (!TextUtils.isEmpty(input_messageEdit.getContentText())) {
            messageFilled = true;
        }
        // Commit starts enabled only if all four fields already hold text; otherwise it is
        // explicitly disabled.
        if (telephoneFilled && passwordFilled&&confirmPasswordFilled&&messageFilled) {
            commitButton.setEnabled(true);
        } else {
            commitButton.setEnabled(false);
        }


        // The phone and code inner views are stored as View, so they are cast to EditText before a
        // watcher is attached.
        EditText telephoneEditText = (EditText) telephoneEditView;
        telephoneEditText.addTextChangedListener(textWatcher);
        passwordEditView.addTextChangedListener(passwordWatcher);
        confirmPasswordEditView.addTextChangedListener(confirmPasswordWatcher);
        EditText messageEditText = (EditText) messageEditView;
        messageEditText.addTextChangedListener(messageWatcher);

      // Each focus listener hides its field's clear icon when focus leaves. On gaining focus it
      // shows the icon only if the field already has text, so an empty focused field shows no
      // icon.
      telephoneEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {
              if (!hasFocus) {
                  RegisterActivity.getTelephoneClearIcon(RegisterActivity.this).setVisibility(View.GONE);
              } else {
                  if (!TextUtils.isEmpty(input_telephone_edit.getContentText())) {
                      RegisterActivity.getTelephoneClearIcon(RegisterActivity.this).setVisibility(View.VISIBLE);
                  }
              }
          }
      });
      passwordEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {
              if (!hasFocus) {
                  RegisterActivity.getPasswordClearIcon(RegisterActivity.this).setVisibility(View.GONE);
              } else {
                  if (!TextUtils.isEmpty(input_password_edit.getContentText())) {
                      RegisterActivity.getPasswordClearIcon(RegisterActivity.this).setVisibility(View.VISIBLE);
                  }
              }
          }
      });

      confirmPasswordEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {
              if (!hasFocus) {
                  RegisterActivity.getConfirmPasswordClearIcon(RegisterActivity.this).setVisibility(View.GONE);
              } else {
                  if (!TextUtils.isEmpty(input_confirmpassword_edit.getContentText())) {
                      RegisterActivity.getConfirmPasswordClearIcon(RegisterActivity.this).setVisibility(View.VISIBLE);
                  }
              }
          }
      });
        messageEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    RegisterActivity.getMessageClearIcon(RegisterActivity.this).setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(input_messageEdit.getContentText())) {
                        RegisterActivity.getMessageClearIcon(RegisterActivity.this).setVisibility(View.VISIBLE);
                    }
                }
            }
        });



    }

    /**
     * Copies each custom field's inner EditText, and the clear icon found by iv_cet_icon inside
     * that same field, into the fields that setupViews and the focus listeners read.
     */
    private void bindEditTexts() {
        telephoneEditView = input_telephone_edit.getEditText();
        telephoneClearIcon =input_telephone_edit.findViewById(R.id.iv_cet_icon);
        passwordEditView =  input_password_edit.getEditText();
      passwordClearIcon =input_password_edit.findViewById(R.id.iv_cet_icon);
        confirmPasswordEditView =  input_confirmpassword_edit.getEditText();
        confirmPasswordClearIcon =input_confirmpassword_edit.findViewById(R.id.iv_cet_icon);
        messageEditView =  input_messageEdit.getEditText();
        messageClearIcon =input_messageEdit.findViewById(R.id.iv_cet_icon);

        input_telephone_edit.getEditText();
        EditText passwordEditText =  input_password_edit.getEditText();
        EditText confirmPasswordEditText =  input_confirmpassword_edit.getEditText();
        input_messageEdit.getEditText();
        // Long press is turned off on both password inputs and on their wrappers, so the
        // long-press text menu is not offered there.
        passwordEditText.setLongClickable(false);
        confirmPasswordEditText.setLongClickable(false);
        input_password_edit.setLongClickable(false);
        input_confirmpassword_edit.setLongClickable(false);
    }
    /**
     * Order matters here: the bound fields are read right after super.onCreate, bindEditTexts
     * fills the inner views, and setupViews uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context5 =this;

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Masks both password entries as password text.
        input_password_edit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input_confirmpassword_edit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        topRelativeLayout = (RelativeLayout) findViewById(R.id.top_relative_register);
        RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) topRelativeLayout.getLayoutParams();
        // A top margin equal to the status bar height keeps the bar from sitting under the status
        // bar.
        linearParams.setMargins(0,StringUtils.getStatusBarHeight(context5),0,0);
        topRelativeLayout.setLayoutParams(linearParams);
       bindEditTexts();
        setupViews(savedInstanceState);
        // Keeps the pan behaviour and also keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: empty phone, phone
     * format, empty password, length outside 8 to 25, password format, empty confirm, mismatch,
     * empty code. Example: a valid phone with a 7-character password fails at the length check,
     * and the confirm field is never examined.
     */
    private boolean validateRegisterInput(String phone, String password, String confirmPassword,
                                               String smsCode, int pwdLength, int rePwdLength) {
        if (TextUtils.isEmpty(phone)) {
            StringUtils.showToast(this, getString(R.string.fill_in_phone_num));
            return false;
        }
        if (!StringUtils.isValidPhone(phone)) {
           StringUtils.showToast(this, getString(R.string.phone_num_format_error));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            StringUtils.showToast(this, getString(R.string.fill_in_password));
            return false;
        }
        if (pwdLength < 8 || pwdLength > 25) {
            StringUtils.showToast(this, getString(R.string.password_length_tips));
            return false;
        }
        if (!StringUtils.isPasswordValid(password)) {
            StringUtils.showToast(this, getString(R.string.password_format_tips));
            return false;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            StringUtils.showToast(this, getString(R.string.password_confirm_password));
            return false;
        }
        if (!password.equals(confirmPassword)) {
           StringUtils.showToast(this, getString(R.string.password_twice_input_different));
            return false;
        }

        if (TextUtils.isEmpty(smsCode)) {
           StringUtils.showToast(this, getString(R.string.fill_in_verification_code));
            return false;
        }
        return true;
    }

    /**
     * Runs before a code request. A blank phone gets the "must not be empty" message here, whereas
     * the register check shows the "fill in phone" message.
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
     * Hides the keyboard, reads all four fields and posts only if every check passes.
     */
    private void submitRegister() {
         StringUtils.setSoftInputVisible(input_telephone_edit.getEditText(), false, context5);
        String phone = input_telephone_edit.getContentText();
        String password = input_password_edit.getContentText();
        String confirmPassword = input_confirmpassword_edit.getContentText();
        int pwdLength = password.length();
        int rePwdLength = confirmPassword.length();
        String smsCode = input_messageEdit.getContentText();
        if (validateRegisterInput(phone, password, confirmPassword, smsCode,
                pwdLength, rePwdLength)) {
            // confirmPassword is sent as the password; after validation it is equal to password.
            requestRegister(phone, smsCode, confirmPassword);
        }
    }

    /**
     * Entry point for the code button. It returns without any request when the phone is empty or
     * malformed.
     */
    public void sendVerificationCode(String phone) {
        String tel=phone;
        if (!(validatePhone(tel))) {
            return;
        }
        requestSmsCode(tel);
    }
    /**
     * Posts the registration form with the app's user agent header to the URL that ApiUrls builds
     * for this context.
     */
    private void requestRegister(String phone, String smsCode,
                                 String confirmPassword) {
        // The button is disabled for the whole request so a second tap cannot send a duplicate.
        // Every callback path that runs on a live activity turns it back on.
        commitButton.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        // platformId is sent as a long parsed from the fixed literal; the SMS request sends the
        // same value.
        params.put("platformId", Long.parseLong(java.lang.String.valueOf("13145854983311")));
        params.put("smsCode", smsCode);
        // The password is sent as the MD5 hash that CryptoUtil produces, not as entered.
        String password = CryptoUtil.md5(confirmPassword);
        params.put("password", password);
        httpClient.addHeader("User-Agent", ApiConstants.getUserAgent(context5));
        httpClient.post(ApiUrls.getInstance().appRegisterUrl(context5), params,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Callbacks that arrive while the screen is finishing or destroyed are
                        // ignored, so they never touch the views of a dead activity.
                        if (RegisterActivity.this.isFinishing() || RegisterActivity.this.isDestroyed()) {
                            return;
                        }
                        RegisterActivity.this.commitButton.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        if (RegisterActivity.this.isFinishing() || RegisterActivity.this.isDestroyed()) {
                            return;
                        }
                        // success defaults to false and message to an empty string. A body without
                        // a success key counts as a failure and toasts whatever message was read.
                        boolean success = false;
                        String message = "";
                        try {
                            String json = new String(responseBody);
                            // An empty body shows no toast, but the button is still re-enabled
                            // below.
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject registerJson = new JSONObject(json);
                                if (!registerJson.isNull("success")) {
                                    success = registerJson
                                            .getBoolean("success");
                                }

                                if (!registerJson.isNull("message")) {
                                    message = registerJson.getString("message");
                                }
                                if (success) {

                                    // On success the screen finishes first, and the success toast
                                    // is shown afterwards.
                                    RegisterActivity.this.finish();
                                   StringUtils.showToast(RegisterActivity.this,RegisterActivity.this.getString(R.string.register_success));

                                } else {
                                   StringUtils.showToast(RegisterActivity.this, message);
                                }
                            }
                            RegisterActivity.this.commitButton.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            RegisterActivity.this.commitButton.setEnabled(true);
                        }
                    }
                });
    }


    /**
     * Sends a broadcast with action "0", then posts the phone and platformId with the user agent
     * header to the SMS endpoint.
     */
    private void requestSmsCode(String phone) {
        Intent intent = new Intent("0");
        sendBroadcast(intent);
        RequestParams params = new RequestParams();
        httpClient.addHeader("User-Agent", ApiConstants.getUserAgent(context5));
        params.put("mobile", phone);
        params.put("platformId", Long.parseLong(java.lang.String.valueOf("13145854983311")));
        httpClient.post(ApiUrls.getInstance().sendSmsUrl(context5), params,
                new JsonResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // Late responses on a finishing or destroyed screen are dropped, as they
                        // are in the register request.
                        if (RegisterActivity.this.isFinishing() || RegisterActivity.this.isDestroyed()) {
                            return;
                        }
                        try {
                            String json = new String(responseBody);
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject registerJson = new JSONObject(json);
                                if (!registerJson.isNull("success")) {
                                    registerJson.getBoolean("success");
                                }


                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeated clicks are dropped. They are still reported to the analytics helper, just
        // as handled clicks are at the end of the method.
        if (ClickUtils.isFastClick()) {
           SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_commit:
                submitRegister();//注册
                break;
            case R.id.timeButton_get_VerificationCode:    //获取短信验证码
                String phone = input_telephone_edit.getContentText();
                sendVerificationCode(phone);
                break;
            // Returns to login by finishing only; the broadcast and timer cancel happen later,
            // when onDestroy runs exitPage.
            case R.id.save_layout:        //返回登录
                finish();
                break;
            case R.id.title_back:        //退出页面
                exitPage();
                break;
            default:
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Every destruction goes through exitPage, so the countdown timer is cancelled even when
     * finish() was called from another path.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        exitPage();
    }





}
