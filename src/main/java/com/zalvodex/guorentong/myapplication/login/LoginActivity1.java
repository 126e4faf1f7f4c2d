/*
 * Drives the login screen: it restores a saved account, enables the login button only while both
 * fields hold text, and sends the username and MD5-hashed password over HTTP. When the result code
 * is 0 it stores the user ID, account and token and opens MainActivity. On creation and on each
 * new intent it first reads a tokenSuccess extra. That extra either clears saved session data with
 * a toast or, when a stored token exists, forwards straight to MainActivity. If the activity is
 * still open afterwards, an intent carrying packageName and thirdLoginFlag 1 starts an automatic
 * login through AuthorizeManager.
 */
package com.zalvodex.guorentong.myapplication.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AppInfo;
import com.zalvodex.guorentong.myapplication.bean.AutoLoginBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.LoginResult;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;
import com.zalvodex.guorentong.myapplication.widget.ResizeLayout;
import com.umeng.analytics.MobclickAgent;

import app.util.ActivityManagerUtil;
import app.util.ApiConstants;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.ResponseParser;
import app.util.StringUtils;

import app.project.StudyProgressCallback;

import crypto.CryptoUtil;

import http.JsonResponseHandler;

import org.apache.http.Header;

import auth.AuthorizeManager;
import auth.LoginRequest;

/**
 * Every click on a registered view goes through the single onClick below, which dispatches on the
 * view ID.
 */
public class LoginActivity1 extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    public View backView;
    @BindView(R.id.save_layout)
    public View register_Layout;
    @BindView(R.id.right_top_textview)
    public TextView register_TextView;
    @BindView(R.id.title_name)
    public TextView titleTextView;

    @BindView(R.id.login_background)
    public RelativeLayout login_background;
    @BindView(R.id.iv_logo)
    public ImageView ivLogo;
    @BindView(R.id.forget_password_layout)
    public View forgetPasswordLayout;
    @BindView(R.id.cet_login_idcard)
    public CustomEditText mAccount;
    @BindView(R.id.cet_login_password)
    public CustomEditText mPassword;
    @BindView(R.id.area)
    public ResizeLayout mResizeLayout;
    @BindView(R.id.btn_login_login)
    public Button mBtnLogin;

    public ResizeLayout.OnResizeListener resizeListener = new ResizeLayout.OnResizeListener() {
        @Override
        public void onResize(int w, int h, int oldw, int oldh) {
        }
    };

    // 判断账号输入框是否已经有内容
    public boolean accountFilled = false;

    // 判断密码输入框是已经有内容
    public boolean passwordFilled = false;

    /**
     * Holds the dialog currently shown by showErrorDialog, so a later call can dismiss it before
     * building a new one.
     */
    public CustomBVideoDialog customDialog;
    public CustomBVideoDialog.Builder dialogBuilder;

    /**
     * These four views are assigned in initEditTexts and must be set before bindListeners runs,
     * since that method attaches listeners to them.
     */
    public View accountEditText;// 用户名输入框
    public View accountIconView;
    public FrameLayout wangyuanLayout;// 网院
    public FrameLayout ideologyLayout;// 全国统一思想政治学习平台
    public FrameLayout middleSchoolPartySchoolLayout;// 中学党校学习平台
    public FrameLayout collegePartySchoolLayout;// 高校党校学习平台
    public FrameLayout counsellorSchoolLayout;// 辅导员学习平台
    public RelativeLayout loginTopLayout;

    public LinearLayout thirdLoginLayout;// 五大学习平台

    /**
     * The third-party login fields are filled from the incoming intent bundle in
     * handleThirdPartyIntent; strings default to empty and times to -1 when a key is absent.
     */
    public String thirdLoginPlatform = "";
    public String thirdLoginAppKey = "";
    public long thirdLoginCreateTime = -1L;
    public long thirdLoginTime = -1L;
    public String thirdLoginType;
    public String accessToken;

    public View passwordEditText;// 密码输入框
    public View passwordIconView;

    /**
     * Set to this activity at the start of onCreate and used by the HTTP callbacks and helper
     * calls as their Context.
     */
    public Context context4;
    public LoginRequest loginRequest;

    @Override
    public int getLayoutId() {
        return R.layout.login_layout;
    }

    /**
     * Passes the values received from the calling app to AuthorizeManager; on success only the
     * token is stored, unlike doLogin, which also stores the user ID and account.
     */
    private void autoLogin(String platform, String appKey, long createTime, long time, String thirdType, String accessToken) {
        AuthorizeManager.getInstance().authorize(LoginActivity1.this, platform, appKey,
                createTime, time, thirdType, accessToken, new StudyProgressCallback() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failure with no body ends silently; otherwise the message parsed as a
                        // BaseBean is shown as a toast, and nothing is shown if parsing yields
                        // null.
                        if (responseBody == null) {
                            return;
                        }
                        String responseString = new String(responseBody);
                        BaseBean bean = JsonUtil.fromJson(responseString, BaseBean.class);
                        if (bean != null) {
                            StringUtils.showToast(LoginActivity1.this, bean.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String responseString = new String(responseBody);
                        String msg = "onSuccess: " + responseString;
                        AutoLoginBean bean = JsonUtil.fromJson(responseString, AutoLoginBean.class);
                        boolean isSuccess = bean.isSuccess();
                        // On success the token is kept both in the in-memory User and in
                        // persistent storage, then MainActivity replaces this screen.
                        if (isSuccess) {
                            User user = User.getInstance();
                            AutoLoginBean.DataBean data = bean.getData();
                            user.setToken(data.getToken());
                            user.storeUserToken(LoginActivity1.this, data.getToken());
                            Intent intent = new Intent(LoginActivity1.this, MainActivity.class);
                            LoginActivity1.this.startActivity(intent);
                            LoginActivity1.this.finish();
                        }
                    }
                }
        );
    }

    private void bindListeners() {
        wangyuanLayout.setOnClickListener(this);
        counsellorSchoolLayout.setOnClickListener(this);
        collegePartySchoolLayout.setOnClickListener(this);
        ideologyLayout.setOnClickListener(this);
        middleSchoolPartySchoolLayout.setOnClickListener(this);

        login_background.setOnClickListener(this);
        forgetPasswordLayout.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mResizeLayout.setOnResizeListener(resizeListener);

        // Sets the initial button state from whatever the fields already hold, because the text
        // watchers only fire on later changes.
        String account = mAccount.getContentText();
        if (!TextUtils.isEmpty(account)) {
                accountFilled = true;
        }
        String password = mPassword.getContentText();
        if (!TextUtils.isEmpty(password)) {
            passwordFilled = true;
        }

        if (accountFilled && passwordFilled) {
            mBtnLogin.setEnabled(true);
        } else {
            mBtnLogin.setEnabled(false);
        }

        accountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The icon inside the field is shown only when it gains focus while non-empty, and
                // is hidden whenever focus leaves; typing does not toggle it here.
                if (hasFocus) {
                    String account = mAccount.getContentText();
                    if (!TextUtils.isEmpty(account)) {
                        // 删除用户名图标显示
                        accountIconView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 删除用户名图标隐藏
                    accountIconView.setVisibility(View.GONE);
                }
            }
        });

        EditText accoutEt = (EditText) accountEditText;
        accoutEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with the account "abc" already typed, entering one password character
                // sets passwordFilled and enables the button, and clearing the account back to
                // length 0 disables it at once, whatever the password holds.
                int length = s.length();
                if (length > 0) {
                    accountFilled = true;
                    if (passwordFilled) {
                        mBtnLogin.setEnabled(true);
                    }
                } else {
                    accountFilled = false;
                    mBtnLogin.setEnabled(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ((EditText) passwordEditText).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the account watcher: clearing the password disables the button, and text
                // re-enables it only if accountFilled is already true.
                int length = s.length();
                if (length > 0) {
                    passwordFilled = true;
                    if (accountFilled) {
                        mBtnLogin.setEnabled(true);
                    }
                } else {
                    passwordFilled = false;
                    mBtnLogin.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String password = mPassword.getContentText();
                    if (!TextUtils.isEmpty(password)) {
                        passwordIconView.setVisibility(View.VISIBLE);
                    }
                } else {
                    passwordIconView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Hides the back arrow, shows the register text in the title bar, pre-fills the account saved
     * for this user (or empty), and always clears the password.
     */
    private void initView() {
        backView.setVisibility(View.GONE);
        register_Layout.setVisibility(View.VISIBLE);
        titleTextView.setText(getResources().getString(R.string.login));
        register_TextView.setText(getResources().getString(R.string.register));
        register_TextView.setTextColor(getResources().getColor(R.color.register_color));
        register_TextView.setOnClickListener(this);
        String account = User.getInstance().getAccount(this);
        if (account != null && !TextUtils.isEmpty(account)) {
            mAccount.setText(account);
        } else {
            mAccount.setText("");
        }
        mPassword.setText("");
    }

    private void initEditTexts() {
        accountEditText = mAccount.getEditText();// 用户名输入框
        accountIconView = mAccount.findViewById(R.id.iv_cet_icon);
        passwordEditText = mPassword.getEditText();// 密码输入框
        passwordIconView = mPassword.findViewById(R.id.iv_cet_icon);

        // The raw inner EditText of each CustomEditText is used so that input filters and
        // long-click settings apply to the actual typing field.
        EditText et = mAccount.getEditText();
        EditText ps = mPassword.getEditText();
        //密码输入框不允许粘贴
        ps.setLongClickable(false);
        mPassword.setLongClickable(false);
        // LengthFilter caps each field at 39 characters; longer typed or pasted text is cut at
        // that length.
        et.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(39)
        });

        ps.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(39)
        });

    }

    /**
     * Checks the username first, so when both fields are empty only the username toast shows and
     * focus moves to the account field.
     */
    private boolean validateInput(String username, String password) {
        password.length();
        if (TextUtils.isEmpty(username)) {
            StringUtils.showToast(this, getString(R.string.fill_in_username));
            mAccount.getEditText().requestFocus();
            return false;
        } else if (TextUtils.isEmpty(password)) {
            StringUtils.showToast(this, getString(R.string.fill_in_password));
            mPassword.getEditText().requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context4 = LoginActivity1.this;
        // ADJUST_PAN is set before layout work so the window pans rather than resizes when the
        // keyboard opens; the final call also hides the keyboard on entry.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //初始化时隐藏密码
        if (mPassword != null) {
            // Combining TYPE_CLASS_TEXT with the password variation makes the field mask its
            // characters from the start.
            mPassword.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
        }
        loginTopLayout = (RelativeLayout) findViewById(R.id.login_top);

        wangyuanLayout = (FrameLayout) findViewById(R.id.fl_wangyuan);
        // 五大学习平台
        middleSchoolPartySchoolLayout = (FrameLayout) findViewById(R.id.fl_middle_school_party_school);
        counsellorSchoolLayout = (FrameLayout) findViewById(R.id.fl_counsellor_school);
        collegePartySchoolLayout = (FrameLayout) findViewById(R.id.fl_college_party_school);
        ideologyLayout = (FrameLayout) findViewById(R.id.fl_ideology);
        thirdLoginLayout = (LinearLayout) findViewById(R.id.ll_third);

        boolean checkThirdLogin = StringUtils.isEqual("13145854983311", "13145854983311");
        if (checkThirdLogin) {
            thirdLoginLayout.setVisibility(View.VISIBLE);
        } else {
            thirdLoginLayout.setVisibility(View.GONE);
        }

        ivLogo.setImageResource(R.drawable.logo);

        // The cast requires loginTopLayout's parent to be a LinearLayout; the top margin equals
        // the status bar height so the header sits below it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loginTopLayout.getLayoutParams();
        int statusBarHeight = StringUtils.getStatusBarHeight(context4);
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        loginTopLayout.setLayoutParams(layoutParams);

        // Order matters: initEditTexts assigns the inner views that bindListeners attaches
        // listeners to, and initView runs after both.
        initEditTexts();
        bindListeners();
        initView();

        // A missing tokenSuccess extra yields -1, which falls to the default branch and checks for
        // a stored token.
        int isTokenSuccess = getIntent().getIntExtra("tokenSuccess", -1);
        String packageName = getIntent().getStringExtra("packageName");
        handleTokenResult(isTokenSuccess);
        // If handleTokenResult already forwarded to MainActivity and finished, the third-party
        // auto-login is skipped.
        if (!isFinishing()) {
            handleThirdPartyIntent(getIntent(), packageName);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    private void handleTokenResult(int isTokenSuccess) {
        // 1103 and 1102 do the same cleanup: they restore the saved account, clear project, token
        // and video status, and differ only in which toast they show.
        switch (isTokenSuccess) {
            case 1103:
                mAccount.setText(User.getInstance().getAccount(this));
                User.getInstance().clearProject(this);
                User.getInstance().clearUserToken(this);
                User.getInstance().clearVideoStatus(this);
                StringUtils.showToast(this, getString(R.string.my_login_invalid));
                break;
            case 1102:
                mAccount.setText(User.getInstance().getAccount(this));
                User.getInstance().clearProject(this);
                User.getInstance().clearUserToken(this);
                User.getInstance().clearVideoStatus(this);
                StringUtils.showToast(this, getString(R.string.my_login_outdate));
                break;
            default:
                //token有效,直接跳转到首页
                checkStoredToken();
                break;
        }
    }

    /**
     * An empty or missing stored token leaves the user on the login screen; any other value opens
     * MainActivity and closes this one.
     */
    private void checkStoredToken() {
        String token = User.getInstance().getUserToken(context4);
        if (!TextUtils.isEmpty(token)) {
            startActivity(new Intent(context4, MainActivity.class));
            finish();
        }
    }

    /**
     * Dismisses any earlier dialog first so only one is visible; tapping OK clears the saved
     * project, token and video status before closing the dialog.
     */
    private void showErrorDialog(int messageId) {
        if (customDialog != null)
            customDialog.dismiss();
        dialogBuilder = new CustomBVideoDialog.Builder(context4);
        dialogBuilder.setTitle(messageId);
        dialogBuilder.setPositiveButton(context4.getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                User.getInstance().clearProject(LoginActivity1.this);
                User.getInstance().clearUserToken(LoginActivity1.this);
                User.getInstance().clearVideoStatus(LoginActivity1.this);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // Touching outside the dialog does not close it, so the OK button, and the cleanup it
        // runs, is the way out.
        customDialog = dialogBuilder.createDialog(1);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int isTokenSuccess = intent.getIntExtra("tokenSuccess", -1);
        String packageName = intent.getStringExtra("packageName");
        handleTokenResult(isTokenSuccess);
        if (!isFinishing()) {
            handleThirdPartyIntent(intent, packageName);
        }
    }


    /**
     * 处理第三方登录跳转
     * @param intent
     * @param packageName
     */
    private void handleThirdPartyIntent(Intent intent, String packageName) {
        // Auto-login runs only when packageName is non-empty and thirdLoginFlag equals 1; an
        // intent without extras also stops here.
        if (StringUtils.isEmpty(packageName)) {
            return;
        }
        int isCallback = intent.getIntExtra("thirdLoginFlag", -1);
        if(isCallback != 1) {
            return;
        }

        // 解析数据
        Bundle bundle = intent.getExtras();
        if(bundle == null) {
            return;
        }
        thirdLoginPlatform = bundle.getString("p", "");
        thirdLoginAppKey = bundle.getString("ak", "");
        thirdLoginCreateTime = bundle.getLong("ct", -1L);
        thirdLoginTime = bundle.getLong("r", -1L);
        thirdLoginType = bundle.getString("type", "");

        accessToken = bundle.getString("accessToken", "");

        // 自动登录
        autoLogin(thirdLoginPlatform, thirdLoginAppKey, thirdLoginCreateTime,
                thirdLoginTime, thirdLoginType, accessToken);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling it tells the analytics agent the process is ending,
        // finishes all tracked activities and exits the process.
        super.onBackPressed();
        MobclickAgent.onKillProcess(this);
        ActivityManagerUtil.finishAllActivities();
        System.exit(0);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click rejected by isFastClick is still reported to the analytics tracker but performs
        // no action.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_login_login:
                // 登录
                doLogin();
                break;

            case R.id.right_top_textview:// 注册页面
                startActivity(new Intent(this, RegisterActivity.class));
                break;

            case R.id.forget_password_layout:// 初始化密码
            {
                Intent intent = new Intent(this, FixPasswordActivity.class);
                // passwordPage 0 is passed to FixPasswordActivity to pick which page it opens.
                intent.putExtra("passwordPage", 0);
                startActivity(intent);
            }
            break;

            case  R.id.login_background:
                // Tapping the background hides the soft keyboard.
                StringUtils.setSoftInputVisible(mAccount.getEditText(), false, context4);
                break;

            case R.id.fl_wangyuan:// 跳转网院
            case R.id.fl_ideology:// 全国统一思想政治学习平台
            case R.id.fl_middle_school_party_school:// 中学党校学习平台
            case R.id.fl_counsellor_school:// 辅导员学习平台
            case R.id.fl_college_party_school: {
                // 网院学习平台
                if (StringUtils.hasCommuneApp(this)) {
                    AppInfo appInfo = StringUtils.getAppInfo(this, "com.nd.hy.android.edu.study.commune");
                    int versionCode = appInfo.getVersionCode();
                    // Example: version code 15 opens ThirdPlatformLoginActivity with
                    // thirdVersionCode 15 and showVersionCodeFlag 1; 16 or higher launches the
                    // external login component directly.
                    if (versionCode < 16) {
                        Intent intent = new Intent(this, ThirdPlatformLoginActivity.class);
                        intent.putExtra("thirdVersionCode", versionCode);
                        intent.putExtra("showVersionCodeFlag", 1);
                        startActivity(intent);
                    } else {
                        try {
                            Intent intent = new Intent();
                            // Sends this app's package name, the same packageName extra that
                            // handleThirdPartyIntent requires on returning intents.
                            intent.putExtra("packageName", getPackageName());
                            ComponentName cn = new ComponentName("com.nd.hy.android.edu.study.commune", "com.nd.hy.android.edu.study.commune.view.login.LoginActivity");
                            intent.setComponent(cn);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent i = new Intent(this, ThirdPlatformLoginActivity.class);
                            i.putExtra("thirdVersionCode", versionCode);
                            i.putExtra("showVersionCodeFlag", 1);
                            startActivity(i);
                        }

                    }
                } else {
                    Intent intent = new Intent(this, ThirdPlatformLoginActivity.class);
                    intent.putExtra("showVersionCodeFlag", 0);
                    startActivity(intent);
                }
            }
            break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void doLogin() {
        StringUtils.setSoftInputVisible(mAccount.getEditText(), false, context4);
        // Focus is moved to the password field before reading both fields, so the keyboard is
        // hidden and neither field keeps stale focus.
        mPassword.setFocusable(true);
        mPassword.setFocusableInTouchMode(true);
        mPassword.requestFocus();
        mPassword.requestFocusFromTouch();
        String username = mAccount.getContentText();
        String password = mPassword.getContentText();
        if (validateInput(username, password)) {
            // The button stays disabled until a response arrives; every non-success outcome below
            // re-enables it.
            mBtnLogin.setEnabled(false);
            // httpClient is not declared in this class; the User-Agent header is added to it
            // before each login request.
            httpClient.addHeader("User-Agent", ApiConstants.getUserAgent(context4));
            RequestParams params = new RequestParams();
            params.add("username", username);
            params.add("password", CryptoUtil.md5(password));
            params.add("platformId", "13145854983311");
            // The request sends username, the MD5 of the password and the fixed platformId as GET
            // query parameters.
            httpClient.get(ApiUrls.getInstance().loginUrl(this), params, new JsonResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // Callbacks may arrive after the screen has closed, so UI and navigation work
                    // is skipped once the activity is finishing or destroyed.
                    if (!LoginActivity1.this.isFinishing() && !LoginActivity1.this.isDestroyed()) {
                        try {
                            mBtnLogin.setEnabled(true);
                            // A failure response with a body is still parsed; result code 0 there
                            // is handled exactly like success, storing the session and opening
                            // MainActivity.
                            if ((bytes != null) && (bytes.length > 0)) {
                                String responseString = new String(bytes);
                                LoginResult result = ResponseParser.parseLoginResult(responseString);
                                int code = result.getResultCode();
                                String message = result.getMessage();
                                if (code == 0) {
                                    User user = User.getInstance();
                                    user.storeID(context4, String.valueOf(result.getUserId()));
                                    user.storeAccount(context4, result.getAccount());
                                    user.setToken(result.getToken());
                                    user.storeUserToken(context4, result.getToken());
                                    Intent intent = new Intent(context4, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    return;
                                }
                                StringUtils.showToast(LoginActivity1.this, message);
                            } else {
                                // An empty failure body, or any exception while parsing, shows the
                                // generic username-or-password error toast.
                                StringUtils.showToast(LoginActivity1.this, getString(R.string.username_password_error));
                            }
                        } catch(Exception e) {
                            StringUtils.showToast(LoginActivity1.this, getString(R.string.username_password_error));
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    if (!LoginActivity1.this.isFinishing() && !LoginActivity1.this.isDestroyed()) {
                        try {
                            String responseString = new String(bytes);
                            // An empty success body shows no toast and just re-enables the button;
                            // a non-zero code shows the server's message.
                            if (!TextUtils.isEmpty(responseString)) {
                                LoginResult result = ResponseParser.parseLoginResult(responseString);
                                int code = result.getResultCode();
                                String message = result.getMessage();
                                // Code 0 stores the user ID as a string, the account and the
                                // token, then returns before the button would be re-enabled, since
                                // this screen is finishing.
                                if (code == 0) {
                                    User user = User.getInstance();
                                    user.storeID(context4, String.valueOf(result.getUserId()));
                                    user.storeAccount(context4, result.getAccount());
                                    user.setToken(result.getToken());
                                    user.storeUserToken(context4, result.getToken());
                                    Intent intent = new Intent(context4, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    return;
                                }
                                StringUtils.showToast(LoginActivity1.this, message);
                            }
                            mBtnLogin.setEnabled(true);
                        } catch (Exception e) {
                            mBtnLogin.setEnabled(true);
                            StringUtils.showToast(LoginActivity1.this, getString(R.string.username_password_error));
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }



}
