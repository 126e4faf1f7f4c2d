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
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/** The mine tab asks for a login; one-key, phone + SMS code and WeChat logins; resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginMethodsTest {
    @Before
    public void startBackend() {
        BackendStandIn.start();
        MyApplication.getInstance().initSdks(); // as the start screen does once the user has agreed
    }

    private static void click(Activity a, int id) throws InterruptedException {
        Thread.sleep(900); // taps closer than 800 ms apart are dropped
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static boolean loggedIn(Activity a) {
        return "token-student01".equals(User.getInstance().getUserToken(a));
    }

    @Test
    public void mineTabOpensTheLoginChoiceWhereOneKeyLoginLogsIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
        LoginSelectActivity select = Robolectric.buildActivity(LoginSelectActivity.class, next).setup().get();
        click(select, R.id.ivOneKeyLogin); // the carrier stand-in's SIM number belongs to student01
        waitFor(() -> loggedIn(select));
    }

    @Test
    public void logsInWithPhoneAndSmsCode() throws Exception {
        MobileLoginActivity a = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        a.findViewById(R.id.clIv).performClick(); // consent
        click(a, R.id.btnConfirm);
        assertEquals(a.getString(R.string.fill_in_phone_num), ShadowToast.getTextOfLatestToast());

        // the code the SMS brought (asking for it goes through the slider captcha)
        BackendStandIn.data("sms.json").getAsJsonObject("sent").addProperty("13800138000", "246810");
        type(a, R.id.etMobile, "13800138000");
        type(a, R.id.etVerifyCode, "111111");
        click(a, R.id.btnConfirm);
        waitFor(() -> "请输入有效验证码".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.etVerifyCode, "246810");
        click(a, R.id.btnConfirm);
        waitFor(() -> loggedIn(a));
    }

    @Test
    public void unknownWechatIdentityLeadsToBindingAnAccount() throws Exception {
        PasswordLoginActivity a = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        a.findViewById(R.id.clIv).performClick(); // consent
        click(a, R.id.ivWechat);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(WechatBindAccountActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetsAForgottenPassword() throws Exception {
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        BackendStandIn.data("sms.json").getAsJsonObject("sent").addProperty("13800138000", "246810");
        type(a, R.id.etPhone, "13800138000");
        type(a, R.id.etVerifyCode, "246810");
        type(a, R.id.etNewPassword, "abc12345");
        type(a, R.id.etConfirmPassword, "abc12346");
        click(a, R.id.btnConfirm);
        assertEquals("密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etConfirmPassword, "abc12345");
        click(a, R.id.btnConfirm);
        waitFor(a::isFinishing);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        com.google.gson.JsonObject user = BackendStandIn.findUser("account", "student01");
        assertEquals(crypto.CryptoUtil.md5("abc12345"), user.get("password").getAsString());
        user.addProperty("password", crypto.CryptoUtil.md5("123456")); // as the other tests know it
    }
}
