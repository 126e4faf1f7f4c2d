/*
 * Runs phone-number flows against BackendStandIn: a code by voice call at login; changing, taking
 * over, freeing and binding numbers; and the rebind view model driven on its own. logIn writes an
 * account's token and id from its backend record into User, so screens open as that account
 * without a login. Code requests made on a screen go through passCaptcha, which clears the
 * number's entry in sms.json's sent object, drags the captcha's slider to the fitting spot and
 * waits for the dialog to close. Where a code is expected, the test then waits for the entry to
 * reappear; next waits for, checks and builds each following screen.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.BindMobileActivity;
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/** Codes by voice; changing, taking over and freeing a bound number (each code asked for through the slider captcha). */
@RunWith(RobolectricTestRunner.class)
public class MobileNumberTest {
    private static final String MINE = "13800138000"; // student01's number

    @Before
    public void startBackend() {
        BackendStandIn.start();
        // Resets the static tap guard so a tap time left by an earlier test cannot drop this
        // test's first tap.
        app.util.ClickUtils.lastClickTime = 0;
    }

    private static void click(Activity a, int id) throws InterruptedException {
        Thread.sleep(900); // taps closer than 800 ms apart are dropped
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static JsonObject sent() {
        return BackendStandIn.data("sms.json").getAsJsonObject("sent");
    }

    /** Taps the link inside the text (the voice code / rebind words). */
    private static void tapLink(Activity a, int id) {
        // Calls the first ClickableSpan's onClick directly rather than touching the view; text
        // that is not Spanned, or holds no span, makes this throw.
        TextView tv = a.findViewById(id);
        Spanned text = (Spanned) tv.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tv);
    }

    /** Drags the slider captcha's piece to x 100, where it fits; then the code goes to the phone. */
    private static void passCaptcha(AppCompatActivity a, String phone) throws InterruptedException {
        // The number's entry is removed first so a later has() check proves a code was sent by
        // this request, not an earlier one.
        sent().remove(phone);
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(VerifyDialog.TAG) != null);
        VerifyDialog captcha = (VerifyDialog) a.getSupportFragmentManager().findFragmentByTag(VerifyDialog.TAG);
        // Child 0 of the captcha view is the picture group, whose child 1 is the movable piece;
        // child 1 of the captcha view is the SeekBar.
        ViewGroup picture = (ViewGroup) captcha.verifyView.getChildAt(0);
        waitFor(() -> captcha.code != null);
        captcha.verifyView.setWidthAndHeight(290, 150); // the picture's own size (x 100 of the view is x 100 of it), whatever the test screen
        // setWidthAndHeight takes effect through layout, so the new width is awaited before it is
        // measured.
        waitFor(() -> picture.getWidth() == 290);
        // range is how far the piece can travel: the picture's width minus the piece's width.
        int range = picture.getWidth() - picture.getChildAt(1).getWidth();
        SeekBar slider = (SeekBar) captcha.verifyView.getChildAt(1);
        // setProgress alone reports no touch, so the drag is made by calling the listener's start
        // and stop tracking around it.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(slider);
        // Rounds up so progress times range over max is at least 100: with max 100 and a 50-wide
        // piece, range is 240, (10000 + 239) / 240 gives 42, and 42 × 240 / 100 = 100.8.
        slider.setProgress((100 * slider.getMax() + range - 1) / range);
        drag.onStopTrackingTouch(slider);
        // Waiting for the dialog to close ties each step to an accepted drag.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(VerifyDialog.TAG) == null);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        // The next screen may be started only after a backend reply, so the start is awaited,
        // checked by class, then built from its Intent.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void logIn(String account) {
        Context app = RuntimeEnvironment.getApplication();
        // Skips the login screens: the account's token and id come straight from its backend
        // record.
        JsonObject user = BackendStandIn.findUser("account", account);
        User.getInstance().storeUserToken(app, user.get("token").getAsString()); // as a login stores it
        User.getInstance().storeID(app, user.get("id").getAsString());
    }

    @Test
    public void theRebindViewModelBindsTheNumberToTheLoggedInAccount() throws Exception { // (RebindMobileViewModel: no caller)
        logIn("student02");
        sent().addProperty("13900003333", "246810"); // the code its SMS brought
        com.zalvodex.guorentong.myapplication.mine.viewmodel.RebindMobileViewModel rebind = new com.zalvodex.guorentong.myapplication.mine.viewmodel.RebindMobileViewModel();
        // The view model is driven directly with the number, the planted code and the rebind URL
        // from ApiUrls.
        rebind.requestRebindMobile("13900003333", "246810", 1, app.util.ApiUrls.getInstance().getRebindMobileUrl(RuntimeEnvironment.getApplication()));
        // The result LiveData is set when the request returns.
        waitFor(() -> rebind.getResult().getValue() != null);
        assertEquals("13900003333", BackendStandIn.findUser("account", "student02").get("mobile").getAsString());
    }

    @Test
    public void aCodeByVoiceCallLogsIn() throws Exception {
        MobileLoginActivity a = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        a.findViewById(R.id.clIv).performClick(); // consent
        type(a, R.id.etMobile, MINE);
        click(a, R.id.tvGetVerifyCode);
        passCaptcha(a, MINE);
        waitFor(() -> sent().has(MINE)); // by SMS; the voice link shows
        waitFor(() -> a.findViewById(R.id.tvPhoneVoice).getVisibility() == View.VISIBLE);
        // The voice link starts another captcha; passCaptcha removes the SMS code first, so the
        // next wait sees the code the call delivered.
        tapLink(a, R.id.tvPhoneVoice);
        passCaptcha(a, MINE);
        waitFor(() -> sent().has(MINE)); // the call tells the code
        // The code is read from the backend record rather than typed as a literal.
        type(a, R.id.etVerifyCode, sent().get(MINE).getAsString());
        click(a, R.id.btnConfirm);
        waitFor(() -> "token-student01".equals(User.getInstance().getUserToken(a)));
    }

    @Test
    public void changesTheBoundNumberAfterCheckingTheOldOne() throws Exception {
        logIn("student01");
        Context app = RuntimeEnvironment.getApplication();
        // currCheckedId opens MainActivity on the mine tab directly.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("currCheckedId", MainActivity.TAB_MINE)).setup().get();
        // The stored number is awaited because the profile loads asynchronously.
        waitFor(() -> MINE.equals(User.getInstance().getMobile(main)));
        click(main, R.id.llBindMobile);
        MobileBindInfoActivity info = next(main, MobileBindInfoActivity.class);
        click(info, R.id.tvFixMobile);
        FixMobileActivity fix = next(info, FixMobileActivity.class);

        click(fix, R.id.lbFirstGetVerifyCode); // a code to the old number
        passCaptcha(fix, MINE);
        waitFor(() -> sent().has(MINE));
        // A wrong code for the old number is refused by the backend and leaves the first step
        // showing.
        type(fix, R.id.etFirstVerifyCode, "111111");
        click(fix, R.id.lbBind);
        waitFor(() -> "请输入有效验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, fix.findViewById(R.id.clStepFirst).getVisibility());
        type(fix, R.id.etFirstVerifyCode, "246810");
        click(fix, R.id.lbBind);
        // The right code moves the form on to its second step, for the new number.
        waitFor(() -> fix.findViewById(R.id.clStepTwo).getVisibility() == View.VISIBLE);

        type(fix, R.id.etMobile, "13700001111"); // student03's number: who holds it is shown
        click(fix, R.id.lbSecondGetVerifyCode);
        passCaptcha(fix, "13700001111");
        // For a number held by another account the screen shows a link to its holder.
        waitFor(() -> fix.findViewById(R.id.tvSecondBindAccount).getVisibility() == View.VISIBLE);
        tapLink(fix, R.id.tvSecondBindAccount);
        ActiveMobileBindInfoActivity held = next(fix, ActiveMobileBindInfoActivity.class);
        assertEquals("（原绑定账号：student03）", ((TextView) held.findViewById(R.id.tvAccount)).getText().toString());

        type(fix, R.id.etMobile, "13911112222");
        click(fix, R.id.lbSecondGetVerifyCode); // a code to the new number
        passCaptcha(fix, "13911112222");
        waitFor(() -> sent().has("13911112222"));
        type(fix, R.id.etSecondVerifyCode, "246810");
        click(fix, R.id.lbBind);
        waitFor(fix::isFinishing);
        waitFor(info::isFinishing); // the info screen closes too
        assertEquals("13911112222", User.getInstance().getMobile(fix));
        assertEquals("13911112222", BackendStandIn.findUser("account", "student01").get("mobile").getAsString());
        BackendStandIn.findUser("account", "student01").addProperty("mobile", MINE); // as the other tests know it
    }

    @Test
    public void bindingANumberOfAnotherAccountTakesItOver() throws Exception {
        logIn("student02"); // no number yet
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        type(bind, R.id.etMobile, MINE);
        click(bind, R.id.lbGetVerifyCode);
        passCaptcha(bind, MINE);
        waitFor(() -> bind.findViewById(R.id.tvBindAccount).getVisibility() == View.VISIBLE); // held by student01
        // A held number gets no SMS, only the link to its holder.
        assertFalse(sent().has(MINE));
        tapLink(bind, R.id.tvBindAccount);
        RebindAccountActivity rebind = next(bind, RebindAccountActivity.class);
        assertEquals("手机号：" + MINE, ((TextView) rebind.findViewById(R.id.tvPhone)).getText().toString());
        click(rebind, R.id.tvGetUnbindVerifyCode);
        passCaptcha(rebind, MINE);
        waitFor(() -> sent().has(MINE));
        type(rebind, R.id.etVerifyCode, "246810");
        // The rebind moves the number to student02 and returns to MainActivity.
        click(rebind, R.id.btnRebind);
        next(rebind, MainActivity.class);
        assertEquals(MINE, BackendStandIn.findUser("account", "student02").get("mobile").getAsString());
        // Puts the number back on student01, where the other tests expect it.
        BackendStandIn.findUser("account", "student02").remove("mobile");
        BackendStandIn.findUser("account", "student01").addProperty("mobile", MINE);
    }
    @Test
    public void activatingWithANumberOfAnotherAccountTakesItOver() throws Exception {
        JsonObject student03 = BackendStandIn.findUser("account", "student03");
        student03.remove("mobile"); // an inactive account without a number
        student03.addProperty("activeState", 0);
        student03.addProperty("password", crypto.CryptoUtil.md5("123456"));
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        login.findViewById(R.id.clIv).performClick(); // consent
        type(login, R.id.etUsername, "student03");
        type(login, R.id.etPassword, "123456");
        click(login, R.id.btnConfirm);
        // The inactive account's password login leads to activation, where the number is entered.
        ActiveUserAccountActivity active = next(login, ActiveUserAccountActivity.class);
        type(active, R.id.etPhone, MINE);
        click(active, R.id.tvGetActiveVerifyCode);
        passCaptcha(active, MINE);
        waitFor(() -> active.findViewById(R.id.tvBindAccount).getVisibility() == View.VISIBLE); // held by student01
        tapLink(active, R.id.tvBindAccount);
        ActiveRebindAccountActivity rebind = next(active, ActiveRebindAccountActivity.class);
        click(rebind, R.id.tvGetUnbindVerifyCode);
        passCaptcha(rebind, MINE);
        waitFor(() -> sent().has(MINE));
        type(rebind, R.id.etVerifyCode, "246810");
        click(rebind, R.id.btnRebind);
        ActiveUserAccountActivity password = next(rebind, ActiveUserAccountActivity.class); // the new password
        type(password, R.id.etNewPassword, "abc12345");
        type(password, R.id.etConfirmPassword, "abc12345");
        click(password, R.id.btnActive);
        waitFor(() -> "token-student03".equals(User.getInstance().getUserToken(password)));
        assertEquals(MINE, student03.get("mobile").getAsString());
        // Restores student03 as an inactive account with its own number and starting password, and
        // gives student01 its number back.
        student03.addProperty("mobile", "13700001111");
        student03.addProperty("activeState", 0);
        student03.addProperty("password", crypto.CryptoUtil.md5("123456"));
        BackendStandIn.findUser("account", "student01").addProperty("mobile", MINE);
    }

    @Test
    public void aNumberIsFreedFromItsAccountThenBound() throws Exception {
        logIn("student02");
        FixBindMobileActivity bind = Robolectric.buildActivity(FixBindMobileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FixBindMobileActivity.class)).setup().get(); // no screen opens it
        type(bind, R.id.etMobile, MINE);
        click(bind, R.id.lbGetVerifyCode);
        passCaptcha(bind, MINE);
        waitFor(() -> bind.findViewById(R.id.tvBindAccount).getVisibility() == View.VISIBLE); // held by student01
        tapLink(bind, R.id.tvBindAccount);
        // Here the holder link opens the unbind screen rather than a takeover.
        UnbindMobileActivity unbind = next(bind, UnbindMobileActivity.class);
        click(unbind, R.id.lbGetVerifyCode);
        passCaptcha(unbind, MINE);
        waitFor(() -> sent().has(MINE));
        type(unbind, R.id.etVerifyCode, "111111");
        click(unbind, R.id.lbUnbind);
        waitFor(() -> "请输入有效验证码".equals(ShadowToast.getTextOfLatestToast()));
        type(unbind, R.id.etVerifyCode, "246810");
        click(unbind, R.id.lbUnbind);
        // Unbinding finishes the screen and removes the mobile field from student01.
        waitFor(unbind::isFinishing);
        assertEquals("手机号解绑成功", ShadowToast.getTextOfLatestToast());
        assertFalse(BackendStandIn.findUser("account", "student01").has("mobile"));

        click(bind, R.id.lbGetVerifyCode); // now free
        passCaptcha(bind, MINE);
        waitFor(() -> sent().has(MINE));
        type(bind, R.id.etVerifyCode, "246810");
        // With the number now free, the code is sent and binding succeeds.
        click(bind, R.id.lbBind);
        waitFor(() -> "手机号绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MINE, BackendStandIn.findUser("account", "student02").get("mobile").getAsString());
        BackendStandIn.findUser("account", "student02").remove("mobile");
        BackendStandIn.findUser("account", "student01").addProperty("mobile", MINE);
    }
}
