/*
 * Drives PasswordLoginActivity under Robolectric against backend.BackendStandIn, typing into the
 * username and password fields and tapping btnConfirm. The first test makes three attempts in
 * order on one activity, so consent and the tap timer carry over from one step to the next. First,
 * without tapping clIv, no token is stored. Then a wrong password brings the 账号或密码错误 toast. Last,
 * 123456 stores token-student01, starts MainActivity and leaves the real name in User. The other
 * tests log in by mobile number and follow the two clickable spans in tvSecretTips.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password login: without consent nothing is sent; with it a wrong password is refused and the right one stores the token (by account or mobile number). */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginActivityTest {
    /**
     * Always types student01 as the username, so every call logs in by account name. The
     * mobile-number test fills its fields inline instead.
     */
    private static void login(PasswordLoginActivity a, String password) throws InterruptedException {
        ((EditText) a.findViewById(R.id.etUsername)).setText("student01");
        ((EditText) a.findViewById(R.id.etPassword)).setText(password);
        Thread.sleep(900); // taps closer than 800 ms apart are dropped
        a.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void logsInWithAccountAndPassword() throws Exception {
        backend.BackendStandIn.start();
        PasswordLoginActivity a = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        login(a, "123456");
        // Gives the request started by the click time to answer, then runs the posted main-looper
        // work, so the check below sees the settled state.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the absence of this token is asserted, so the check holds whatever User kept before
        // this click.
        assertNotEquals("token-student01", User.getInstance().getUserToken(a));

        a.findViewById(R.id.clIv).performClick(); // consent to the agreements
        // Without this reset, the waitFor below would pass at once on the earlier consent toast.
        ShadowToast.reset(); // the toast above asked for that consent
        login(a, "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        login(a, "123456");
        // Waits for the token first; the MainActivity intent is checked only once it has been
        // started.
        waitFor(() -> "token-student01".equals(User.getInstance().getUserToken(a)));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null); // the member info cached, then the main screen
        assertEquals(com.zalvodex.guorentong.myapplication.MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The real name is read back through User with the activity as context, showing that
        // member info was stored, not only the token.
        assertEquals("王小明", User.getInstance().getRealName(a));
    }
    @Test
    public void logsInWithTheMobileNumberAndPassword() throws Exception { // the hint says 账号/手机号
        backend.BackendStandIn.start();
        PasswordLoginActivity a = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        // Consent is given up front because this test goes straight to the valid attempt.
        a.findViewById(R.id.clIv).performClick();
        ((EditText) a.findViewById(R.id.etUsername)).setText("13800138000");
        ((EditText) a.findViewById(R.id.etPassword)).setText("123456");
        Thread.sleep(900);
        a.findViewById(R.id.btnConfirm).performClick();
        // The same token as the account login, so the number is accepted for the same user.
        waitFor(() -> "token-student01".equals(User.getInstance().getUserToken(a)));
    }

    @Test
    public void theConsentTextOpensTheAgreementAndThePrivacyPolicy() {
        PasswordLoginActivity a = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        android.widget.TextView tips = a.findViewById(R.id.tvSecretTips);
        android.text.Spanned text = (android.text.Spanned) tips.getText();
        int[] pages = {R.string.server_agreement, R.string.privacy_policy}; // 《服务协议》 comes first
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // getSpans is not relied on for order; sorting by span start lines links[i] up with
        // pages[i].
        java.util.Arrays.sort(links, java.util.Comparator.comparingInt(text::getSpanStart));
        for (int i = 0; i < pages.length; i++) {
            links[i].onClick(tips);
            android.content.Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(com.zalvodex.guorentong.myapplication.Html5CurrencyActivity.class.getName(), page.getComponent().getClassName());
            // The page is told apart only by the string resource id in the "Events" extra; the
            // default 0 makes a missing extra fail.
            assertEquals(pages[i], page.getIntExtra("Events", 0));
        }
    }
}
