package com.zalvodex.guorentong.myapplication.login;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password: phone, slider captcha, SMS code, a new password twice; then it logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void resetsThePasswordThroughTheCaptchaAndTheSmsCode() throws Exception {
        backend.BackendStandIn.start();
        LoginActivity1 login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        login.forgetPasswordLayout.performClick();
        FixPasswordActivity fix = Robolectric.buildActivity(FixPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        Thread.sleep(700); // taps closer than 600 ms count as one (ClickUtils.isFastClick)
        fix.timeButton.performClick();
        assertEquals(fix.getString(R.string.phone_num_dont_empty), ShadowToast.getTextOfLatestToast());

        fix.input_telephone_edit.getEditText().setText("13800138000");
        Thread.sleep(700);
        fix.timeButton.performClick();
        waitFor(() -> fix.getSupportFragmentManager().findFragmentByTag(VerifyDialog.TAG) != null);
        VerifyDialog captcha = (VerifyDialog) fix.getSupportFragmentManager().findFragmentByTag(VerifyDialog.TAG);
        ViewGroup picture = (ViewGroup) captcha.verifyView.getChildAt(0);
        waitFor(() -> captcha.code != null);
        captcha.verifyView.setWidthAndHeight(290, 150); // the picture's own size (x 100 of the view is x 100 of it), whatever the test screen
        waitFor(() -> picture.getWidth() == 290);
        // drag the piece to x 100 of the picture, where it fits
        int range = picture.getWidth() - picture.getChildAt(1).getWidth();
        SeekBar slider = (SeekBar) captcha.verifyView.getChildAt(1);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(slider);
        slider.setProgress((100 * slider.getMax() + range - 1) / range);
        drag.onStopTrackingTouch(slider);
        String sms = backend.BackendStandIn.data("sms.json").get("code").getAsString(); // as read on the phone
        waitFor(() -> backend.BackendStandIn.data("sms.json").getAsJsonObject("sent").has("13800138000"));

        fix.input_messageEdit.getEditText().setText(sms);
        Thread.sleep(700);
        fix.verificationButton.performClick();
        waitFor(() -> shadowOf(fix).peekNextStartedActivity() != null);
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class,
                shadowOf(fix).getNextStartedActivity()).setup().get();
        update.input_password_editText.getEditText().setText("newPass2026");
        update.confirm_password_editText.getEditText().setText("newPass2026");
        Thread.sleep(700);
        update.commitButton.performClick();
        waitFor(update::isFinishing);

        LoginActivity1 again = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        again.mAccount.getEditText().setText("student01");
        again.mPassword.getEditText().setText("newPass2026");
        Thread.sleep(700);
        again.mBtnLogin.performClick();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** On a phone the captcha shows its picture (the hole at x 100 of 290) and the piece beside it; only the piece dragged onto the hole passes. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePhoneSizedCaptchaPassesOnlyWhereThePieceFitsThenSendsTheCode() throws Exception {
        backend.BackendStandIn.start();
        FixPasswordActivity fix = Robolectric.buildActivity(FixPasswordActivity.class).setup().get();
        fix.input_telephone_edit.getEditText().setText("13700137000");
        Thread.sleep(700);
        fix.timeButton.performClick();
        waitFor(() -> fix.getSupportFragmentManager().findFragmentByTag(VerifyDialog.TAG) != null);
        VerifyDialog captcha = (VerifyDialog) fix.getSupportFragmentManager().findFragmentByTag(VerifyDialog.TAG);
        waitFor(() -> captcha.code != null);
        float dp = fix.getResources().getDisplayMetrics().density;
        assertEquals(300, captcha.rootView.getWidth() / dp, 1);
        ViewGroup picture = (ViewGroup) captcha.verifyView.getChildAt(0);
        ImageView background = (ImageView) picture.getChildAt(0), piece = (ImageView) picture.getChildAt(1);
        SeekBar slider = (SeekBar) captcha.verifyView.getChildAt(1);
        TextView tip = (TextView) captcha.verifyView.getChildAt(2);
        waitFor(() -> background.getDrawable() != null && piece.getWidth() > 0); // both pictures come
        float scale = picture.getWidth() / 290f; // the 290x150 picture stretched over the 276dp wide box
        assertEquals(276, picture.getWidth() / dp, 1);
        assertEquals(150 * scale, picture.getHeight(), 1);
        assertEquals(picture.getHeight(), piece.getHeight()); // the piece: 50 of the picture wide, as high as it
        assertEquals(50 * scale, piece.getWidth(), 1);
        Bitmap shown = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(shown));
        int hole = shown.getPixel(Math.round(125 * scale), Math.round(75 * scale));
        assertTrue(Color.blue(hole) < 120 && Color.red(hole) < 120); // the hole: dark
        assertTrue(Color.blue(shown.getPixel(Math.round(200 * scale), Math.round(75 * scale))) > 200); // the background: blue
        assertEquals(Color.rgb(250, 160, 40), shown.getPixel(Math.round(25 * scale), Math.round(75 * scale))); // the piece, beside the hole
        assertEquals(0, piece.getTranslationX(), 0);

        drag(slider, slider.getWidth()); // to the far end: the piece doesn't fit there
        waitFor(() -> tip.getText().toString().equals("验证失败，请重试"));
        assertFalse(backend.BackendStandIn.data("sms.json").getAsJsonObject("sent").has("13700137000"));
        waitFor(() -> slider.getProgress() == 0); // the slider goes back

        // onto the hole, which lies at x 100 of the picture
        int range = picture.getWidth() - piece.getWidth();
        drag(slider, slider.getPaddingLeft() + (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight()) * 100 * scale / range);
        assertEquals(100 * scale, piece.getTranslationX(), 2);
        waitFor(() -> backend.BackendStandIn.data("sms.json").getAsJsonObject("sent").has("13700137000"));
        waitFor(() -> fix.getSupportFragmentManager().findFragmentByTag(VerifyDialog.TAG) == null);
    }

    /** A finger put on the slider's thumb, moved to x and lifted. */
    private static void drag(SeekBar slider, float x) {
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getPaddingLeft(), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y, 0));
    }
}
