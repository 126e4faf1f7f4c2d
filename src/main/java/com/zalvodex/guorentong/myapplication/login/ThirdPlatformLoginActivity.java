/*
 * Signs a user in through one of two forms, account and password or phone number and SMS code, and
 * on success stores a user token and opens MainActivity. The tab layout picks which form is
 * visible and sets loginType, and the text watchers read loginType to decide when the login button
 * may be enabled. The password route goes through onClick, validatePasswordLogin and
 * requestPasswordLogin, which on code 0 hands the response map to AuthorizeManager; its callback
 * parses the token. The code route first calls requestVerifyCode from the time button;
 * requestVerifyLogin then feeds the returned user name and MD5 password into requestPasswordLogin,
 * so both routes end in the same authorization step. The validators write account, password, phone
 * and verifyCode, which the request methods read later, and every request is wrapped in
 * showLoading2 and dismissLoading2.
 */
package com.zalvodex.guorentong.myapplication.login;

import app.util.NetworkUtils;

import app.util.StringUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AchieveMobileVerifyCodeBean;
import com.zalvodex.guorentong.myapplication.bean.AuthorizationTccBean;
import com.zalvodex.guorentong.myapplication.bean.AutoCreateUserBean;
import com.zalvodex.guorentong.myapplication.bean.AutoLoginBean;
import com.zalvodex.guorentong.myapplication.bean.MobileVerifyLoginBean;
import com.zalvodex.guorentong.myapplication.bean.TabEntity;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;
import com.zalvodex.guorentong.myapplication.widget.ThirdLoginLoadingProgressBar;
import com.zalvodex.guorentong.myapplication.widget.TimeButton;

import app.util.AppUtils;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.ApiConstants;
import app.util.JsonUtil;

import crypto.CryptoUtil;

import java.util.ArrayList;

import http.JsonResponseHandler;

import org.apache.http.Header;

import app.project.StudyProgressCallback;

import auth.AuthorizeManager;

/**
 * One click handler serves the password toggle, the time button and the login button, and the tab
 * select callback drives switchTab.
 */
public class ThirdPlatformLoginActivity extends BaseLoadingActivity implements View.OnClickListener, OnTabSelectListener {

    /**
     * Label above the permission list; initView fills it with the app name.
     */
    public TextView permissionTips;
    // Tab 定义
    public static final int PASSWORD_TAB = 0;
    /**
     * These tab indices are also the values of loginType; switchTab treats every position other
     * than PASSWORD_TAB as the verify-code tab.
     */
    public static final int VERIFY_TAB = 1;

    // UI 控件
    public CommonTabLayout tabLayout;
    public CustomEditText accountEdit;
    /**
     * Inner EditText of accountEdit, fetched in initView; the text watcher and the input filter
     * are attached here, not to the wrapper.
     */
    public EditText accountInput;
    public CustomEditText passwordEdit;
    public EditText passwordInput;
    public CustomEditText phoneEdit;
    public EditText phoneInput;
    public CustomEditText verifyCodeEdit;
    public EditText verifyCodeInput;
    public TimeButton timeButton;
    public Button loginButton;
    /**
     * Shown only while the password field holds text; the password watcher and onStart set its
     * visibility.
     */
    public ImageView passwordToggle;
    public LinearLayout passwordLayout;
    public LinearLayout verifyLayout;

    // 密码输入框可见性状态
    public boolean passwordVisible = false;
    /**
     * Filled from tabTitles in initView, one entry per title, then handed to the tab layout.
     */
    public ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>();

    // 当前Tab
    public int currentTab;
    // 当前登录类型：0，密码登录；1，验证码登录
    public int loginType = PASSWORD_TAB;
    /**
     * True only when the phone text passes StringUtils.isValidPhone, not merely when it is
     * non-empty.
     */
    public boolean phoneFilled;
    /**
     * Set by the code watcher; together with phoneFilled it enables login on the verify tab.
     */
    public boolean verifyCodeFilled;
    // Tab 标题
    public String[] tabTitles;
    /**
     * Read from the "showVersionCodeFlag" intent extra; 1 shows the permission dialog, and a
     * missing extra gives 0.
     */
    public int versionCodeFlag;
    /**
     * Client for password login only, with a 20 s timeout and fixed headers; the verify-code
     * requests each build their own client.
     */
    public AsyncHttpClient httpClient2;
    /**
     * Replaced on every showLoading2 call and set back to null after a successful dismiss.
     */
    public Dialog loadingDialog2;
    /**
     * Written either by validatePasswordLogin from the form or by requestVerifyLogin from the
     * server's user name.
     */
    public String account;
    /**
     * Plain text from the form; it is hashed with MD5 at the call site before any request.
     */
    public String password;
    public boolean accountFilled;
    public boolean passwordFilled;
    /**
     * Last parsed password-login response, read inside the same success handler.
     */
    public AuthorizationTccBean authorization;
    public String phone;
    public String verifyCode;
    public MobileVerifyLoginBean mobileVerifyLogin;
    /**
     * MD5 password returned by the verify-code login; it is passed on as is, so it is not hashed a
     * second time.
     */
    public String md5Password;
    public AchieveMobileVerifyCodeBean achieveVerifyCode;
    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * Kept so that showPermissionDialog can dismiss a previous dialog before making a new one.
     */
    public CustomBVideoDialog permissionDialog;
    public AutoLoginBean autoLogin;
    public AutoCreateUserBean autoCreateUser;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_third_platform_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title view and refreshLayout are inherited from BaseLoadingActivity.
        titleText.setText(R.string.verify);

        // Must be loaded before initView, which builds one tab per title.
        tabTitles = getResources().getStringArray(R.array.third_login_tabs);

        // Pull-to-refresh is turned off on this screen.
        refreshLayout.setEnabled(false);

        // bindViews must run before initView, because initView dereferences every view it looked
        // up.
        bindViews();

        initView();

        // The dialog is shown only for the value 1; any other value, including the default 0,
        // skips it.
        versionCodeFlag = getIntent().getIntExtra("showVersionCodeFlag",
                0);
        if (versionCodeFlag == 1) {
            showPermissionDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the verify-code button's countdown when the activity is destroyed.
        timeButton.cancelTimer();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the password each time the screen becomes visible again; setText("") also fires
        // the password watcher, which resets passwordFilled and disables login on the password
        // tab.
        passwordEdit.setText("");
        passwordToggle.setVisibility(View.GONE);
    }

    /**
     * Looks up only the wrapper and layout views; their inner EditTexts are taken in initView.
     */
    private void bindViews() {
        // Tab控件
        tabLayout = (CommonTabLayout) findViewById(R.id.ctl_tab);

        // 密码登录组件
        passwordLayout = (LinearLayout) findViewById(R.id.ll_password_login);
        accountEdit = (CustomEditText) findViewById(R.id.cet_account);
        passwordToggle = (ImageView) findViewById(R.id.iv_password_show);
        passwordEdit = (CustomEditText) findViewById(R.id.cet_password);

        // 验证码登录组件
        verifyLayout = (LinearLayout) findViewById(R.id.ll_verify_login);
        phoneEdit = (CustomEditText) findViewById(R.id.cet_mobile);
        timeButton = (TimeButton) findViewById(R.id.time_button);
        verifyCodeEdit = (CustomEditText) findViewById(R.id.cet_verify_code);

        // 共用组件
        loginButton = (Button) findViewById(R.id.btn_authorize_login);
        permissionTips = findViewById(R.id.tvPermissionTips);
    }

    private void initView() {
        // Inserts the app name into the permission hint text.
        permissionTips.setText(String.format("登录后%s将获得以下权限",
                getResources().getString(R.string.app_name)));

        // Arguments of the async-http library: no fix for NoHttpResponseException, port 80 for
        // HTTP and port 443 for HTTPS.
        httpClient2 = new AsyncHttpClient(false, 80, 443);
        httpClient2.setTimeout(20 * 1000);
        // These headers go with every request sent through httpClient2.
        httpClient2.addHeader("User-Agent", "ableskyapp,android");
        httpClient2.addHeader("Referer",
                "http://studyapp.enaea.edu.cn/login.do");

        if (!StringUtils.isEmpty("")) {
            httpClient2.addHeader("u-industryId", "");
        }

        // 初始化 Tab
        for (int i = 0; i < tabTitles.length; i++) {
            // Each title becomes a tab with no selected or unselected icon (both 0).
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }

        // 初始按钮状态
        timeButton.setEnabled(false);

        // Called after the list is filled so that the layout gets every title at once.
        tabLayout.setTabData(tabEntities);

        // 密码相关输入
        passwordInput = passwordEdit.getEditText();

        accountInput = accountEdit.getEditText();

        // 验证码相关输入
        phoneInput = phoneEdit.getEditText();

        verifyCodeInput = verifyCodeEdit.getEditText();

        // 默认显示账号密码登录
        currentTab = PASSWORD_TAB;

        // The select listener is registered only further down, so switchTab is called directly to
        // show the password form and set loginType.
        tabLayout.setCurrentTab(currentTab);
        switchTab(currentTab);
        // Long-press is turned off on both the password field and its wrapper.
        passwordInput.setLongClickable(false);
        passwordEdit.setLongClickable(false);

        // No per-tick callback; the button shows only its own before and after texts.
        timeButton.setTickListener(null);

        // Countdown of 60 s (1000 * 60L = 60000 ms) between code requests.
        timeButton
                .setAfterText(getString(R.string.third_login_time_btn_after))
                .setBeforeText(getString(R.string.time_btn_before))
                .setDuration(1000 * 60L);

        timeButton.setOnClickListener(this);
        // 密码切换开关
        passwordToggle.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        tabLayout.setOnTabSelectListener(this);

        timeButton.setOnClickListener(this);

        // 初始状态为密码隐藏
        passwordInput.setTransformationMethod(PasswordTransformationMethod
                .getInstance());

        // The flag is true while the text is masked; in onClick a true value means the next tap
        // reveals the password.
        passwordVisible = true;
        passwordToggle.setImageResource(R.drawable.password_show);
        // Text class with the password variation, so the keyboard treats the field as a password.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_CLASS_TEXT);
        // Phone keypad for the mobile field and a number keypad for the code field.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        verifyCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Password and account are capped at 60 characters and the verify code at 6.
        passwordInput
                .setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                        60) });
        accountInput
                .setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                        60) });
        verifyCodeInput
                .setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });

        // Enabling needs both account and password text while on the password tab; clearing
        // disables the button only on that tab, so the verify tab's button state is left alone.
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "a" with an empty password sets accountFilled but leaves the
                // button off until the password watcher sees text.
                if (s.length() > 0) {
                    accountFilled = true;
                    if (accountFilled && passwordFilled
                            && loginType == PASSWORD_TAB) {
                        loginButton.setEnabled(true);
                    }
                } else {
                    accountFilled = false;
                    if (loginType == PASSWORD_TAB) {
                        loginButton.setEnabled(false);
                    }
                }
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    passwordFilled = true;
                    // The visibility toggle exists only while the password field holds text.
                    passwordToggle.setVisibility(View.VISIBLE);
                    if (accountFilled && passwordFilled
                            && loginType == PASSWORD_TAB) {
                        loginButton.setEnabled(true);
                    }
                } else {
                    passwordFilled = false;
                    passwordToggle.setVisibility(View.GONE);
                    if (loginType == PASSWORD_TAB) {
                        loginButton.setEnabled(false);
                    }
                }
            }
        });

        // 手机号输入框监听
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            // 在用户输入之前
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            // 在用户输入中
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            // 在用户输入之后
            public void afterTextChanged(Editable s) {
                // The time button is enabled only for a number that passes isValidPhone, so a
                // half-typed number keeps it off.
                if (s.length() > 0 && StringUtils.isValidPhone(s.toString())) {
                    timeButton.setEnabled(true);
                    // Sends a broadcast with action "1" on every edit that leaves a valid number,
                    // so repeated edits send it repeatedly.
                    sendBroadcast(new Intent("1"));
                    phoneFilled = true;
                    if (phoneFilled && verifyCodeFilled
                            && loginType == VERIFY_TAB) {
                        loginButton.setEnabled(true);
                    }
                } else {
                    timeButton.setEnabled(false);
                    phoneFilled = false;
                    if (loginType == VERIFY_TAB) {
                        loginButton.setEnabled(false);
                    }
                }
            }
        });

        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code counts as filled; the length limit of 6 comes from the input
                // filter.
                if (s.length() > 0) {
                    verifyCodeFilled = true;
                    if (phoneFilled && verifyCodeFilled
                            && loginType == VERIFY_TAB) {
                        loginButton.setEnabled(true);
                    }
                } else {
                    verifyCodeFilled = false;
                    if (loginType == VERIFY_TAB) {
                        loginButton.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * 切换 Tab 显示
     */
    private void switchTab(int position) {
        // Changes only visibility and loginType; the filled flags and the login button keep the
        // state the watchers last set.
        currentTab = position;

        if (position == PASSWORD_TAB) {
            loginType = PASSWORD_TAB;
            passwordLayout.setVisibility(View.VISIBLE);
            verifyLayout.setVisibility(View.GONE);
        } else {
            loginType = VERIFY_TAB;
            passwordLayout.setVisibility(View.GONE);
            verifyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabSelect(int position) {
        switchTab(position);
    }

    /**
     * Reselecting the current tab does nothing.
     */
    @Override
    public void onTabReselect(int position) {

    }

    /**
     * 验证邮箱格式
     */
    private boolean validateEmail(String email) {
        // A null, empty or whitespace-only value shows the empty-email toast; a non-empty value
        // that fails StringUtils.isEmail shows the format toast.
        if (email == null || email.trim().toString().isEmpty()) {
            StringUtils.showToast(this, getString(R.string.email_no_empty));
            return false;
        }

        if (!StringUtils.isEmail(email)) {
            StringUtils.showToast(this, getString(R.string.input_correct_email));
            return false;
        }

        return true;
    }

    /**
     * 验证手机号格式
     */
    private boolean validatePhone(String phone) {
        // Same two-step check as validateEmail; each failure shows its own toast and returns
        // false, so callers stop without a request.
        if (phone == null || phone.trim().toString().isEmpty()) {
            StringUtils.showToast(this, getString(R.string.third_phone_num_no_empty));
            return false;
        }

        if (!StringUtils.isValidPhone(phone)) {
            StringUtils.showToast(this, getString(R.string.phone_format_wrong));
            return false;
        }

        return true;
    }

    /**
     * 验证账号密码登录
     */
    private boolean validatePasswordLogin() {
        // Hides the keyboard and moves focus to the password field before the form values are
        // read.
        StringUtils.setSoftInputVisible(accountEdit.getEditText(), false, this);
        passwordEdit.setFocusable(true);
        passwordEdit.setFocusableInTouchMode(true);
        passwordEdit.requestFocus();
        passwordEdit.requestFocusFromTouch();

        // Values are stored in fields because onClick reads account and password right after this
        // returns true.
        account = accountEdit.getContentText();
        password = passwordEdit.getContentText();

        int length = password.length();

        // 判断账号格式（手机号或邮箱）
        if (StringUtils.isNumeric(account)) {
            // 验证手机号
            if (!validatePhone(account)) {
                // If StringUtils.isNumeric accepts the account it is checked as a phone number,
                // otherwise as an email.
                return false;
            }
        } else {
            // 验证邮箱
            if (!validateEmail(account)) {
                return false;
            }
        }

        // 验证密码不为空
        if (TextUtils.isEmpty(password)) {
            // Checked after the account, so only the toast of the first failing check appears.
            StringUtils.showToast(this, getString(R.string.fill_in_password));
            return false;
        }
        return true;
    }

    /**
     * 验证验证码登录
     */
    private boolean validateVerifyLogin() {
        // Stores phone and verifyCode in fields that requestVerifyLogin reads, so this must run
        // first.
        phone = phoneEdit.getContentText();
        verifyCode = verifyCodeEdit.getContentText();

        // 验证手机号
        if (!validatePhone(phone)) {
            return false;
        }

        // 验证验证码不为空
        if (TextUtils.isEmpty(verifyCode)) {
            StringUtils.showToast(this,
                    getString(R.string.third_please_input_verify_code));
            return false;
        }

        return true;
    }

    /**
     * 账号密码登录，成功后进行授权
     */
    private void requestPasswordLogin(String loginName, String pwd) {
        // The pwd argument must already be an MD5 hash: onClick hashes the typed password and
        // requestVerifyLogin passes the server's md5pwd.
        showLoading2();

        // Disabled during the request; every outcome path turns it back on, and on code 0 the
        // authorize callback does so.
        loginButton.setEnabled(false);

        RequestParams params = new RequestParams();
        params.put(ApiConstants.USERNAME_FORM_KEY, loginName);
        params.put(ApiConstants.PASSWORD_FORM_KEY, pwd);

        httpClient2.post(ApiUrls.getInstance().enaeaLoginUrl(this),
                params, new JsonResponseHandler() {
                    @Override
                    @SuppressLint("StringFormatMatches")
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // Ignores replies that arrive after the activity is finishing or
                        // destroyed.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        try {
                            dismissLoading2();
                            // Decodes the body with the platform default charset.
                            String st = new String(responseBody);
                            authorization = JsonUtil.fromJson(st, AuthorizationTccBean.class);

                            // Code 0 means the credentials were accepted; the map fields go to
                            // AuthorizeManager in the order p, ak, ct, r, type, access_token.
                            if (0 == authorization.getCode()) {
                                AuthorizationTccBean.DataBean.MapBean map = authorization.getData().getMap();
                                AuthorizeManager.getInstance().authorize(ThirdPlatformLoginActivity.this,
                                        map.getP(), map.getAk(), map.getCt(), map.getR(), map.getType(), map.getAccess_token(),
                                        new StudyProgressCallback() {

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers,
                                                                  byte[] responseBody) {
                                                // The button is re-enabled first; when isSuccess is
                                                // false nothing else happens and no message is
                                                // shown.
                                                String st = new String(responseBody);
                                                loginButton.setEnabled(true);
                                                AutoLoginBean autoLogin = JsonUtil.fromJson(st,
                                                        AutoLoginBean.class);
                                                if (autoLogin.isSuccess()) {
                                                    User tempUser = User.getInstance();
                                                    AutoLoginBean.DataBean data = autoLogin.getData();
                                                    // The token is set on the User singleton and also
                                                    // passed to storeUserToken before MainActivity
                                                    // starts and this screen closes.
                                                    tempUser.setToken(data.getToken());
                                                    tempUser.storeUserToken(ThirdPlatformLoginActivity.this, data.getToken());

                                                    Intent intent = new Intent(ThirdPlatformLoginActivity.this,
                                                            MainActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers,
                                                                  byte[] responseBody, Throwable error) {
                                                loginButton.setEnabled(true);
                                                // Network type 0 gets the network error text; any
                                                // other failure is reported as an authorization
                                                // failure.
                                                if (NetworkUtils.getNetworkType(ThirdPlatformLoginActivity.this) == 0) {
                                                    StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                                            getString(R.string.third_net_error));
                                                } else {
                                                    StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                                            getString(R.string.authorization_fail));
                                                }
                                            }
                                        });
                            } else if (111 == authorization.getCode()) {
                                // Code 111: the account does not exist.
                                loginButton.setEnabled(true);
                                StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                        getString(R.string.third_account_no_exist));
                            } else if (101 == authorization.getCode()) {
                                loginButton.setEnabled(true);
                                // Code 101 is a wrong password; wrongTime picks the message: up to
                                // 2 a plain error, 5 or more a frozen account, otherwise the
                                // remaining tries. Example: wrongTime 3 with tryTimesLeft 2
                                // formats third_input_error_tips_1 with 2.
                                final int tryTimesLeft = authorization.getTryTimesLeft();
                                final int wrongTime = authorization.getWrongTime();
                                if (wrongTime <= 2) {
                                    StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                            getString(R.string.third_password_error));
                                } else if (wrongTime >= 5) {
                                    StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                            getString(R.string.third_account_freeze));
                                } else {
                                    StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                            String.format(getString(R.string.third_input_error_tips_1), tryTimesLeft));
                                }
                            } else {
                                // Any other code shows the server's own message.
                                loginButton.setEnabled(true);
                                StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                        authorization.getMessage());
                            }

                        } catch (Exception e) {
                            // Reached on a parse failure or a missing data object, such as a null
                            // getData; a generic failure toast is shown.
                            loginButton.setEnabled(true);
                            StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                    getString(R.string.third_login_fail));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Same finishing guard as onSuccess, so the loading dialog is left as is
                        // in that case.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        try {
                            dismissLoading2();

                            loginButton.setEnabled(true);

                            // Network type 0 is reported as a network error and anything else as a
                            // login failure.
                            if (NetworkUtils.getNetworkType(ThirdPlatformLoginActivity.this) == 0) {
                                StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                        getString(R.string.third_net_error));
                            } else {
                                StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                        getString(R.string.third_login_fail));
                            }

                        } catch (Exception e) {
                            StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                    getString(R.string.third_login_fail));
                        }
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void requestVerifyCode(String phone) {
        showLoading2();

        // Disabled while the request runs and enabled again only on failure or a non-zero code.
        timeButton.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        // ct is sent as a parameter and also mixed into the token, so both come from the same
        // timestamp.
        long ct = System.currentTimeMillis();
        params.put("ct", ct);
        params.put("hasRegister", Boolean.TRUE);
        params.put("uvc", Boolean.FALSE);
        params.put("fresh", Boolean.TRUE);

        // The token is the MD5 of the fixed prefix, "-message-", then "as" and ct; with ct 1000
        // the hashed text is "asasasas-message-as1000".
        StringBuilder param = new StringBuilder("asasasas");
        String r = "message";
        param.append("-").append(r).append("-");
        param.append("as").append(ct);

        params.put("token", CryptoUtil.md5(param.toString()));

        // A fresh client per call, without httpClient2's timeout and headers, so library defaults
        // apply.
        AsyncHttpClient httpClient = new AsyncHttpClient(false, 80, 443);
        if (!StringUtils.isEmpty("")) {
            httpClient.addHeader("u-industryId", "");
        }

        httpClient.get(ApiUrls.getInstance().thirdMobileVerifyCodeUrl(this),
                params, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        try {
                            dismissLoading2();

                            final String response = new String(responseBody);
                            achieveVerifyCode = JsonUtil.fromJson(response,
                                    AchieveMobileVerifyCodeBean.class);

                            // On code 0 the button stays disabled and a broadcast with action "0"
                            // is sent; the server's message is shown for every code.
                            if (0 == achieveVerifyCode.getCode()) {
                                timeButton.setEnabled(false);

                                StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                        achieveVerifyCode.getMessage());

                                ThirdPlatformLoginActivity.this.sendBroadcast(new Intent("0"));
                            } else {
                                StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                        achieveVerifyCode.getMessage());
                                // Non-zero code: the button is re-enabled so the user can ask
                                // again.
                                timeButton.setEnabled(true);
                            }

                        } catch (Exception e) {
                            // A parse failure re-enables the button without a message.
                            timeButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        try {
                            dismissLoading2();
                            // On failure the button is re-enabled; no message is shown.
                            timeButton.setEnabled(true);

                            String st = new String(responseBody);

                        } catch (Exception e) {

                        }
                    }
                });
    }

    private void showPermissionDialog() {
        // Dismisses any earlier dialog so that only one is on screen.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        // The positive button only closes the dialog and records the click for analytics.
        dialogBuilder.setPositiveButton(getString(R.string.got_it), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        permissionDialog = dialogBuilder.createDialog(3);
        // Touching outside the dialog does not close it.
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }

    /**
     * 验证码登录
     */
    private void requestVerifyLogin() {
        // Uses the phone and verifyCode fields set by validateVerifyLogin.
        showLoading2();

        loginButton.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("verifycode", verifyCode);

        // Another fresh client with library defaults, as in requestVerifyCode.
        AsyncHttpClient httpClient = new AsyncHttpClient(false, 80, 443);
        if (!StringUtils.isEmpty("")) {
            httpClient.addHeader("u-industryId", "");
        }

        httpClient.post(ApiUrls.getInstance().thirdMobileVerifyLoginUrl(this),
                params, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        try {
                            dismissLoading2();

                            final String response = new String(responseBody);
                            mobileVerifyLogin = JsonUtil.fromJson(response,
                                    MobileVerifyLoginBean.class);

                            // On code 0 the flow moves on to password login with the server's user
                            // name and MD5 password; that call shows a new loading dialog and
                            // keeps the button disabled.
                            if (0 == mobileVerifyLogin.getCode()) {
                                // 联动账号密码登录
                                account = mobileVerifyLogin.getData().getMap().getUserName();
                                md5Password = mobileVerifyLogin.getData().getMap().getMd5pwd();
                                requestPasswordLogin(account, md5Password);
                            } else {
                                // Non-zero code: the button is re-enabled and the server message
                                // shown.
                                loginButton.setEnabled(true);
                                StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                        mobileVerifyLogin.getMessage());
                            }
                        } catch (Exception e) {
                            // Parse failure or missing data ends with the generic login-failure
                            // toast.
                            loginButton.setEnabled(true);
                            StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                    getString(R.string.third_login_fail));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        try {
                            dismissLoading2();
                            loginButton.setEnabled(true);
                            // Network type 0 gets the network error text, other failures the
                            // authorization failure text.
                            if (NetworkUtils.getNetworkType(ThirdPlatformLoginActivity.this) == 0) {
                                StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                        getString(R.string.third_net_error));
                            } else {
                                StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                        getString(R.string.authorization_fail));
                            }

                        } catch (Exception e) {
                            StringUtils.showToast(ThirdPlatformLoginActivity.this,
                                    getString(R.string.authorization_fail));
                        }
                    }
                });
    }

    public void showLoading2() {
        // Each call builds a new dialog and overwrites the previous reference; nothing is shown
        // while the activity is finishing.
        loadingDialog2 = new ThirdLoginLoadingProgressBar(
                ThirdPlatformLoginActivity.this,
                R.style.progress_loading_dialog_style);
        if (loadingDialog2 == null || isFinishing()) {
            return;
        }
        loadingDialog2.show();
    }

    public void dismissLoading2() {
        // Dismisses only a dialog that is showing and only while the activity is not finishing;
        // otherwise the reference is kept.
        if (loadingDialog2 != null && loadingDialog2.isShowing() && !isFinishing()) {
            loadingDialog2.dismiss();
            loadingDialog2 = null;
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A click that counts as too fast is still tracked but otherwise ignored.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            // HideReturnsTransformationMethod shows the plain text and
            // PasswordTransformationMethod masks it again; the icon follows the state.
            case R.id.iv_password_show:
                // 切换密码可见性
                if (passwordVisible) {
                    // 显示密码
                    passwordInput
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());

                    passwordVisible = false;
                    passwordToggle.setImageResource(R.drawable.password_hide);
                } else {
                    // 隐藏密码
                    passwordInput
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());

                    passwordVisible = true;
                    passwordToggle.setImageResource(R.drawable.password_show);
                }
                break;
            case R.id.time_button:
                // Reads and validates the number again, because the time button may be tapped
                // before the watcher's state is checked here.
                phone = phoneEdit.getContentText();
                if (validatePhone(phone)) {
                    requestVerifyCode(phone);
                }
                break;
            case R.id.btn_authorize_login:
                // 登录按钮点击
                if (loginType == PASSWORD_TAB) {
                    // 密码登录，表单校验
                    if (validatePasswordLogin()) {
                        // The account is sent as typed and the password only as its MD5 hash.
                        requestPasswordLogin(account, CryptoUtil.md5(password));
                    }
                } else {
                    // 验证码登录，表单验证
                    if (validateVerifyLogin()) {
                        requestVerifyLogin();
                    }
                }
                break;
        }

        // Every handled click is tracked once for analytics after its action.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onTitleBackClick() {
        super.onTitleBackClick();
        // Back in the title bar acts like the system back key after the base handling.
        onBackPressed();
    }
}
