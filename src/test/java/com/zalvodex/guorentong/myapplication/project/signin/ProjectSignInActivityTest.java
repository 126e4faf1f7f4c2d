package com.zalvodex.guorentong.myapplication.project.signin;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Project sign-in with a sign-in code: counts and calendar load, the code is checked, then today counts. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSignInActivityTest {
    @Before
    public void startBackend() {
        backend.BackendStandIn.start();
    }

    @Test
    public void signsInTodayWithTheCode() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ProjectSignInActivity.Companion.launch(host, "p1", 1, 0, "o1");
        Intent intent = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        FragmentActivity activity = Robolectric.buildActivity(ProjectSignInActivity.class, intent).setup().get();
        TextView signed = activity.findViewById(R.id.tvSignInDays);
        waitFor(() -> signed.getText().toString().equals("已签到天数：2天"));

        activity.findViewById(R.id.tvSignInNow).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("GeneralSignInDialogFragment") != null);
        GeneralSignInDialogFragment dialog = (GeneralSignInDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("GeneralSignInDialogFragment");
        assertNotNull(dialog.getView());

        // Forgetting the code is caught before anything is sent.
        dialog.getView().findViewById(R.id.tvSignInConfirm).performClick();
        assertEquals("请输入签到码", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.getView().findViewById(R.id.etSignInCode)).setText("8866");
        dialog.getView().findViewById(R.id.tvSignInConfirm).performClick();
        waitFor(() -> "今日签到成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> signed.getText().toString().equals("已签到天数：3天"));
    }
}
