package com.zalvodex.guorentong.myapplication.login;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.account.PasswordLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in through the partner (enaea) platform: its account and password, an SMS code, its app's hand-back (enaea.json). */
@RunWith(RobolectricTestRunner.class)
public class PartnerLoginTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() {
        backend.BackendStandIn.start();
        User.getInstance().clearUserToken(app);
    }

    @Test
    public void unknownAccountsAndWrongPasswordsAreToldThenTheRightOneLogsIn() throws Exception {
        ThirdPlatformLoginActivity partner = openFromTheLoginScreen();
        login(partner, "13900009999", "123456");
        told(partner.getString(R.string.third_account_no_exist));
        login(partner, "13900001234", "654321");
        told(partner.getString(R.string.third_password_error));
        login(partner, "13900001234", "654321");
        told(partner.getString(R.string.third_password_error));
        login(partner, "13900001234", "654321");
        told(String.format(partner.getString(R.string.third_input_error_tips_1), 2));
        login(partner, "13900001234", "123456");
        loggedIn(partner);
    }

    @Test
    public void anSmsCodeLogsInThroughThePartnerAccount() throws Exception {
        ThirdPlatformLoginActivity partner = openFromTheLoginScreen();
        partner.onTabSelect(ThirdPlatformLoginActivity.VERIFY_TAB);
        partner.phoneInput.setText("13900001234");
        tap(partner.timeButton);
        told("验证码已发送");
        partner.verifyCodeInput.setText("246810");
        tap(partner.loginButton);
        loggedIn(partner);
    }

    @Test
    public void thePartnerAppHandsBackItsLoginOrAnExpiredOne() throws Exception {
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        Intent back = new Intent(app, LoginActivity.class).putExtra("packageName", "com.nd.hy.android.edu.study.commune")
                .putExtra("thirdLoginFlag", 1).putExtra("p", "enaea").putExtra("ak", "ak-enaea").putExtra("ct", 1765000000000L)
                .putExtra("r", 1765000000001L).putExtra("type", "pwd").putExtra("accessToken", "enaea-at-1");
        Robolectric.buildActivity(LoginActivity.class, back).setup();
        loggedIn(login);

        Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("tokenSuccess", 1103)).setup();
        assertEquals(app.getString(R.string.my_login_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals("", User.getInstance().getUserToken(app));
    }

    private static ThirdPlatformLoginActivity openFromTheLoginScreen() throws Exception {
        LoginActivity1 login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        tap(login.findViewById(R.id.fl_wangyuan));
        return Robolectric.buildActivity(ThirdPlatformLoginActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static void login(ThirdPlatformLoginActivity partner, String account, String password) throws Exception {
        ShadowToast.reset();
        partner.accountInput.setText(account);
        partner.passwordInput.setText(password);
        tap(partner.loginButton);
    }

    private static void told(String message) throws Exception {
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void tap(View v) throws Exception {
        Thread.sleep(650); // taps closer than 600 ms count as one (ClickUtils.isFastClick)
        v.performClick();
    }

    private void loggedIn(Activity screen) throws Exception {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("token-student01", User.getInstance().getUserToken(app));
    }
}
