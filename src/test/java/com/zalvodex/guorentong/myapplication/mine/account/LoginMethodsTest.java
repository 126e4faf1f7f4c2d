/*
 * Covers the login and account-entry screens under Robolectric against BackendStandIn. Before each
 * test the backend is started, ClickUtils.lastClickTime is zeroed and initSdks is called. The
 * helpers click, type and loggedIn wrap a guarded tap, a text entry and a check of the stored
 * token. SMS codes are planted in sms.json's sent object under the phone number before a code is
 * typed, and a differing code is refused. Screens are built one after another from the Intents
 * each one starts, and tests that change shared accounts set those fields back at their end.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/** The mine tab asks for a login; one-key, phone + SMS code and WeChat logins (binding an existing or a new account); registering; first login; activation (after a password or a phone login); resetting a forgotten password; a token refused at launch. */
@RunWith(RobolectricTestRunner.class)
public class LoginMethodsTest {
    @Before
    public void startBackend() {
        BackendStandIn.start();
        // lastClickTime is static, so without this reset the tap guard would keep the time of a
        // tap from an earlier test in the same run.
        app.util.ClickUtils.lastClickTime = 0;
        MyApplication.getInstance().initSdks(); // as the start screen does once the user has agreed
    }

    /**
     * Used for buttons behind the tap guard; the consent checkbox is tapped with a plain
     * performClick instead.
     */
    private static void click(Activity a, int id) throws InterruptedException {
        Thread.sleep(900); // taps closer than 800 ms apart are dropped
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Backend tokens take the form token- plus the account name, as later assertions show, so this
     * means logged in as student01.
     */
    private static boolean loggedIn(Activity a) {
        return "token-student01".equals(User.getInstance().getUserToken(a));
    }

    @Test
    public void mineTabOpensTheLoginChoiceWhichOpensEachLoginAndWhereOneKeyLoginLogsIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the mine tab while logged out starts the login choice screen.
        main.findViewById(R.id.rb_mine).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
        LoginSelectActivity select = Robolectric.buildActivity(LoginSelectActivity.class, next).setup().get();
        select.findViewById(R.id.clIv).performClick(); // consent
        // The arrays are paired by index; getNextStartedActivity consumes each Intent, so every
        // check sees only the start caused by its own tap. The back arrow is expected to start
        // MainActivity.
        int[] taps = {R.id.tvPhoneLogin, R.id.tvPasswordLogin, R.id.tvSignIn, R.id.ivWangyuan, R.id.ivBack};
        Class<?>[] screens = {MobileLoginActivity.class, PasswordLoginActivity.class, SignUpActivity.class,
                com.zalvodex.guorentong.myapplication.login.ThirdPlatformLoginActivity.class, MainActivity.class};
        for (int i = 0; i < taps.length; i++) {
            select.findViewById(taps[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        }
        click(select, R.id.ivOneKeyLogin); // the carrier stand-in's SIM number belongs to student01
        // One-key login answers asynchronously, so the stored token is polled.
        waitFor(() -> loggedIn(select));
    }

    @Test
    public void logsInWithPhoneAndSmsCode() throws Exception {
        MobileLoginActivity a = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        a.findViewById(R.id.clIv).performClick(); // consent
        // An empty number is refused on the client with a toast read at once.
        click(a, R.id.btnConfirm);
        assertEquals(a.getString(R.string.fill_in_phone_num), ShadowToast.getTextOfLatestToast());

        // the code the SMS brought (asking for it goes through the slider captcha)
        BackendStandIn.data("sms.json").getAsJsonObject("sent").addProperty("13800138000", "246810");
        type(a, R.id.etMobile, "13800138000");
        // A code that differs from the planted one is refused by the backend, so that toast is
        // awaited rather than asserted.
        type(a, R.id.etVerifyCode, "111111");
        click(a, R.id.btnConfirm);
        waitFor(() -> "请输入有效验证码".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.etVerifyCode, "246810");
        click(a, R.id.btnConfirm);
        waitFor(() -> loggedIn(a));
    }

    @Test
    public void partnerLoginWithoutThePartnerAppOpensThePartnerPage() throws Exception {
        PasswordLoginActivity a = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        a.findViewById(R.id.clIv).performClick(); // consent
        // Under Robolectric no partner app is installed, so the tap opens the partner page
        // instead.
        click(a, R.id.ivWangyuan);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(com.zalvodex.guorentong.myapplication.login.ThirdPlatformLoginActivity.class.getName(), next.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the check, telling it apart from the 0 the
        // screen sets.
        assertEquals(0, next.getIntExtra("showVersionCodeFlag", -1));
    }

    @Test
    public void registersAndLogsInTheNewAccount() throws Exception {
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        click(login, R.id.tvSignInAccount);
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.clIv).performClick(); // consent
        type(a, R.id.etPhone, "13900001111");
        type(a, R.id.etPassword, "abc12345");
        // Without a code the sign-up is refused on the client before any request.
        click(a, R.id.btnRegister);
        assertEquals(a.getString(R.string.verification_code_dont_empty), ShadowToast.getTextOfLatestToast());
        BackendStandIn.data("sms.json").getAsJsonObject("sent").addProperty("13900001111", "246810");
        type(a, R.id.etVerifyCode, "246810");
        click(a, R.id.btnRegister);
        // The new account's token follows the token- pattern with the phone number as the account.
        waitFor(() -> "token-13900001111".equals(User.getInstance().getUserToken(a)));
    }

    @Test
    public void unknownWechatIdentityIsBoundToAnAccountThenLogsIn() throws Exception {
        PasswordLoginActivity a = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        a.findViewById(R.id.clIv).performClick(); // consent
        click(a, R.id.ivWechat);
        // The WeChat step answers asynchronously; peek waits without consuming the Intent, which
        // getNextStartedActivity then takes.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        WechatBindAccountActivity bind = Robolectric.buildActivity(WechatBindAccountActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // Choosing to bind an existing account leads to a password login, whose success also binds
        // the WeChat identity.
        click(bind, R.id.tvBindAccount);
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class,
                shadowOf(bind).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.clIv).performClick();
        type(login, R.id.etUsername, "student01");
        type(login, R.id.etPassword, "123456");
        click(login, R.id.btnConfirm); // logs in and binds the WeChat identity
        waitFor(() -> loggedIn(login));

        // With the identity now bound and the token cleared, a second WeChat tap on the first
        // screen logs in without the bind screen.
        User.getInstance().clearUserToken(a);
        click(a, R.id.ivWechat);
        waitFor(() -> loggedIn(a));
    }

    @Test
    public void unknownWechatIdentityRegistersANewAccountBoundToIt() throws Exception {
        BackendStandIn.findUser("account", "student01").remove("wechat"); // the identity is not bound yet
        PasswordLoginActivity a = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        a.findViewById(R.id.clIv).performClick(); // consent
        click(a, R.id.ivWechat);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        WechatBindAccountActivity bind = Robolectric.buildActivity(WechatBindAccountActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // Choosing to register instead leads to sign-up, where registering also binds the
        // identity.
        click(bind, R.id.tvSignInBindAccount);
        SignUpActivity up = Robolectric.buildActivity(SignUpActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        up.findViewById(R.id.clIv).performClick();
        BackendStandIn.data("sms.json").getAsJsonObject("sent").addProperty("13900002222", "246810");
        type(up, R.id.etPhone, "13900002222");
        type(up, R.id.etPassword, "abc12345");
        type(up, R.id.etVerifyCode, "246810");
        click(up, R.id.btnRegister); // registers, binds the WeChat identity and logs in
        // findUser is checked for null first because the account exists only once registration has
        // reached the backend.
        waitFor(() -> BackendStandIn.findUser("account", "13900002222") != null
                && BackendStandIn.findUser("account", "13900002222").has("wechat"));
        waitFor(() -> "token-13900002222".equals(User.getInstance().getUserToken(up)));
        // Removes the binding this test made.
        BackendStandIn.findUser("account", "13900002222").remove("wechat");
    }

    @Test
    public void firstLoginSetsANewPassword() throws Exception {
        PasswordLoginActivity a = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        a.findViewById(R.id.clIv).performClick(); // consent
        type(a, R.id.etUsername, "student02");
        type(a, R.id.etPassword, "123456");
        click(a, R.id.btnConfirm);
        // student02 logs in with the starting password and is sent on to set a new one.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        FirstLoginSetPasswordActivity f = Robolectric.buildActivity(FirstLoginSetPasswordActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        type(f, R.id.etNewPassword, "abc12345");
        type(f, R.id.etConfirmPassword, "abc12345");
        click(f, R.id.btnConfirm);
        waitFor(() -> "重置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend keeps the MD5 of the password, so the stored value is compared with
        // CryptoUtil.md5 of the new one.
        assertEquals(crypto.CryptoUtil.md5("abc12345"), BackendStandIn.findUser("account", "student02").get("password").getAsString());
        assertEquals("", User.getInstance().getUserToken(f)); // the user's info cleared on this device (AppUtils.clearUserInfo)
        Robolectric.buildActivity(LoginSelectActivity.class, shadowOf(f).getNextStartedActivity()).setup(); // to log in again
    }

    @Test
    public void aTokenRefusedAtLaunchSignsOutToTheLoginScreen() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        User.getInstance().storeSecretFlag(app, true); // agreed at an earlier start
        User.getInstance().storeUserToken(app, "token-revoked");
        User.getInstance().storeUnitId(app, "u1001");
        com.zalvodex.guorentong.myapplication.Appstart start =
                Robolectric.buildActivity(com.zalvodex.guorentong.myapplication.Appstart.class).setup().get();
        // Appstart checks the stored token with the backend asynchronously and then starts the
        // next screen.
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent login = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginSelectActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1101, login.getIntExtra("tokenSuccess", 0)); // the code the backend refused it with
        assertEquals("", User.getInstance().getUserToken(app));
        assertEquals("", User.getInstance().getUnitId(app));
        org.junit.Assert.assertTrue(User.getInstance().getSecretFlag(app)); // the consent stays
        Robolectric.buildActivity(LoginSelectActivity.class, login.putExtra("tokenSuccess", 1102)).setup(); // an expired one is told so
        assertEquals(app.getString(R.string.my_login_outdate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activatesAnInactiveAccount() throws Exception {
        ActiveUserAccountActivity act = activationOf("student03");
        // student03's number gets a planted code before the activation form is filled.
        BackendStandIn.data("sms.json").getAsJsonObject("sent").addProperty("13700001111", "246810");
        type(act, R.id.etVerifyCode, "246810");
        type(act, R.id.etNewPassword, "abc12345");
        type(act, R.id.etConfirmPassword, "abc12345");
        click(act, R.id.btnActive);
        waitFor(() -> "token-student03".equals(User.getInstance().getUserToken(act)));
        assertEquals(act.getString(R.string.account_active_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void anAccountActivatedWithANumberTypedInLogsInByThatNumber() throws Exception {
        ActiveUserAccountActivity act = activationOf("student05"); // not activated, no number yet
        BackendStandIn.data("sms.json").getAsJsonObject("sent").addProperty("13700005555", "246810");
        // This account has no number, so the activation form takes one and binds it.
        type(act, R.id.etPhone, "13700005555");
        type(act, R.id.etVerifyCode, "246810");
        type(act, R.id.etNewPassword, "abc12345");
        type(act, R.id.etConfirmPassword, "abc12345");
        click(act, R.id.btnActive);
        waitFor(() -> "token-student05".equals(User.getInstance().getUserToken(act)));

        User.getInstance().storeUserToken(act, ""); // signed out, then by phone
        MobileLoginActivity phone = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        phone.findViewById(R.id.clIv).performClick(); // consent
        type(phone, R.id.etMobile, "13700005555");
        type(phone, R.id.etVerifyCode, "246810");
        // Logging in by the number typed during activation reaches the same account, showing the
        // number was bound.
        click(phone, R.id.btnConfirm);
        waitFor(() -> "token-student05".equals(User.getInstance().getUserToken(phone)));
    }

    /** A password login of an account not yet activated, and the activation page it leads to. */
    private static ActiveUserAccountActivity activationOf(String account) throws Exception {
        PasswordLoginActivity a = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        a.findViewById(R.id.clIv).performClick(); // consent
        type(a, R.id.etUsername, account);
        type(a, R.id.etPassword, "123456");
        click(a, R.id.btnConfirm);
        // The password login of an inactive account starts the activation page once the backend
        // answers.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ActiveUserAccountActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aPhoneLoginOfAnInactiveAccountActivatesItWithThatCode() throws Exception {
        // The same JsonObject is kept so the check and the restore below act on the backend's
        // record directly.
        com.google.gson.JsonObject student03 = BackendStandIn.findUser("account", "student03");
        student03.addProperty("activeState", 0); // not activated yet
        MobileLoginActivity a = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        a.findViewById(R.id.clIv).performClick(); // consent
        BackendStandIn.data("sms.json").getAsJsonObject("sent").addProperty("13700001111", "246810");
        type(a, R.id.etMobile, "13700001111");
        type(a, R.id.etVerifyCode, "246810");
        // An inactive account's phone login does not log in; it starts activation, which carries
        // on from the verified code.
        click(a, R.id.btnConfirm);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActiveUserAccountActivity.class.getName(), next.getComponent().getClassName());
        ActiveUserAccountActivity act = Robolectric.buildActivity(ActiveUserAccountActivity.class, next).setup().get();
        assertEquals(android.view.View.GONE, act.findViewById(R.id.etPhone).getVisibility()); // only a new password is asked for
        type(act, R.id.etNewPassword, "abc12345");
        type(act, R.id.etConfirmPassword, "abc12345");
        click(act, R.id.btnActive);
        waitFor(() -> "token-student03".equals(User.getInstance().getUserToken(act)));
        // Activation sets activeState to 1; the state and the starting password are then put back
        // for other tests.
        assertEquals(1, student03.get("activeState").getAsInt());
        student03.addProperty("activeState", 0);
        student03.addProperty("password", crypto.CryptoUtil.md5("123456"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void resetsAForgottenPassword() throws Exception {
        // The controller is kept to drive the lifecycle after the number is typed.
        org.robolectric.android.controller.ActivityController<ForgetPasswordActivity> screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        ForgetPasswordActivity a = screen.get();
        BackendStandIn.data("sms.json").getAsJsonObject("sent").addProperty("13800138000", "246810");
        type(a, R.id.etPhone, "13800138000");
        screen.pause().stop().restart().start().resume(); // off to read the SMS and back: the number stays
        type(a, R.id.etVerifyCode, "246810");
        type(a, R.id.etNewPassword, "abc12345");
        type(a, R.id.etConfirmPassword, "abc12346");
        click(a, R.id.btnConfirm);
        // Mismatched new and confirm passwords are refused on the client before any request.
        assertEquals("密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etConfirmPassword, "abc12345");
        click(a, R.id.btnConfirm);
        // A matching pair is sent; the screen finishes after the reset and the stored hash is then
        // checked.
        waitFor(a::isFinishing);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        com.google.gson.JsonObject user = BackendStandIn.findUser("account", "student01");
        assertEquals(crypto.CryptoUtil.md5("abc12345"), user.get("password").getAsString());
        user.addProperty("password", crypto.CryptoUtil.md5("123456")); // as the other tests know it
    }
}
