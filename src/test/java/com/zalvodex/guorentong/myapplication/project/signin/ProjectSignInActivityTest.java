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

/** Project sign-in, by one tap or with a sign-in code: counts and calendar load, the code is checked, then today counts. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSignInActivityTest {
    @Before
    public void startBackend() {
        backend.BackendStandIn.start();
        app.util.ClickUtils.lastClickTime = 0;
    }

    /** The project's sign-in page, opened as the project's float button opens it. */
    private static FragmentActivity open(String projectId) {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ProjectSignInActivity.Companion.launch(host, projectId, 1, 0, "o1");
        Intent intent = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ProjectSignInActivity.class, intent).setup().get();
    }

    /** Project p2 signs in with one tap. */
    @Test
    public void signsInTodayWithOneTap() throws Exception {
        FragmentActivity activity = open("p2");
        TextView signed = activity.findViewById(R.id.tvSignInDays);
        TextView today = activity.findViewById(R.id.tvCurrDaySignInState);
        waitFor(() -> signed.getText().toString().equals("已签到天数：0天") && today.getText().toString().equals("今日未签到"));
        activity.findViewById(R.id.tvSignInNow).performClick();
        waitFor(() -> "今日签到成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> signed.getText().toString().equals("已签到天数：1天"));
    }

    /** Project 501 (its home asks it on opening) answers its sign-in record: no day signed yet. */
    @Test
    public void project501AnswersItsRecord() throws Exception {
        FragmentActivity activity = open("501");
        TextView signed = activity.findViewById(R.id.tvSignInDays);
        TextView today = activity.findViewById(R.id.tvCurrDaySignInState);
        waitFor(() -> signed.getText().toString().equals("已签到天数：0天") && today.getText().toString().equals("今日未签到"));
    }

    @Test
    public void signsInTodayWithTheCode() throws Exception {
        FragmentActivity activity = open("p1");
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

        // A wrong code is refused by the backend and does not count.
        ((EditText) dialog.getView().findViewById(R.id.etSignInCode)).setText("1234");
        dialog.getView().findViewById(R.id.tvSignInConfirm).performClick();
        waitFor(() -> "签到码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已签到天数：2天", signed.getText().toString());

        ((EditText) dialog.getView().findViewById(R.id.etSignInCode)).setText("8866");
        dialog.getView().findViewById(R.id.tvSignInConfirm).performClick();
        waitFor(() -> "今日签到成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> signed.getText().toString().equals("已签到天数：3天"));
    }
}
