package app.api;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.account.MobileLoginActivity;
import com.zalvodex.guorentong.myapplication.mine.account.PasswordLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The logins' precise errors (LoginErrorInterceptor): student04 has already typed 3 wrong passwords. */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorTest {
    private static String login(PasswordLoginActivity a, String password) throws InterruptedException {
        ((EditText) a.findViewById(R.id.etUsername)).setText("student04");
        ((EditText) a.findViewById(R.id.etPassword)).setText(password);
        // Clearing the toast record first makes the wait below end on this attempt's toast, not an
        // earlier one.
        ShadowToast.reset();
        Thread.sleep(900); // taps closer than 800 ms apart are dropped
        a.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tellsTheTriesLeftThatTheAccountIsFrozenAndThatAPhoneIsNotRegistered() throws Exception {
        backend.BackendStandIn.start();
        PasswordLoginActivity a = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        a.findViewById(R.id.clIv).performClick(); // consent
        // With three wrong passwords already counted, this fourth one leaves one try of the five.
        assertEquals("密码连续输错5次，账户将冻结15分钟，您还可以输入1次", login(a, "wrong"));
        assertEquals("您的账号已被冻结，请15分钟后再登录", login(a, "wrong"));
        // Once the account is frozen, even the right password is refused, and the empty token
        // below shows that none of the three attempts logged in.
        assertEquals("您的账号已被冻结，请15分钟后再登录", login(a, "123456")); // even the right password
        assertEquals("", User.getInstance().getUserToken(a));

        MobileLoginActivity sms = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        sms.findViewById(R.id.clIv).performClick(); // consent
        backend.BackendStandIn.data("sms.json").getAsJsonObject("sent").addProperty("13900009999", "246810");
        ((EditText) sms.findViewById(R.id.etMobile)).setText("13900009999"); // a number no account has
        ((EditText) sms.findViewById(R.id.etVerifyCode)).setText("246810");
        ShadowToast.reset();
        sms.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }
}
