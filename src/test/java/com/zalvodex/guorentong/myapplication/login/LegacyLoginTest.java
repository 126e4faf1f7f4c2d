/*
 * Drives the account and password screen, LoginActivity1, through one rejected attempt and one
 * accepted attempt on the same activity instance. The wrong password must raise the error toast.
 * The right password must start MainActivity and leave the student's token and id stored in User.
 * The second tap must come after the click throttle's gap, or it is dropped.
 */
package com.zalvodex.guorentong.myapplication.login;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The legacy account/password login screen against the backend stand-in (users.json). */
@RunWith(RobolectricTestRunner.class)
public class LegacyLoginTest {

    @Test
    public void aWrongPasswordIsToldAndTheRightOneLogsIn() throws Exception {
        backend.BackendStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        LoginActivity1 login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        login.mAccount.getEditText().setText("student01");
        login.mPassword.getEditText().setText("654321");
        login.mBtnLogin.performClick();
        // The login reply arrives asynchronously, so the test polls for the toast with waitFor
        // instead of asserting right after the click.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        Thread.sleep(700); // taps closer than 600 ms count as one (ClickUtils.isFastClick)
        login.mPassword.getEditText().setText("123456");
        login.mBtnLogin.performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // These are the token and id that BackendStandIn returns for student01 with password
        // 123456, read back from User storage where a successful login puts them.
        assertEquals("token-student01", User.getInstance().getUserToken(app));
        assertEquals("10001", User.getInstance().getId(app));
    }
}
