/*
 * Drives the project sign-in screen with Robolectric against BackendStandIn. Each sign-in test
 * opens ProjectSignInActivity from the Intent its Companion.launch records, then waits for the
 * days-signed and today labels to fill before it taps. Project p2 signs in on one tap, p1 needs a
 * code typed into GeneralSignInDialogFragment, and SignIn2 is driven by hand through its face
 * check. Two tests check layout instead: the project home's float stays inside a phone-sized
 * screen, and a CalendarView built in code fills its RecyclerView with SignInMonthView pages.
 */
package com.zalvodex.guorentong.myapplication.project.signin;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter;
import com.zalvodex.guorentong.myapplication.widget.calendar.CalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Project sign-in, by one tap or with a sign-in code: counts and calendar load, the code is checked, then today counts. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSignInActivityTest {
    /**
     * Runs before every test: the backend is started again and ClickUtils.lastClickTime is set to
     * 0, so the first tap of a test is never taken as a fast second tap of one from an earlier
     * test.
     */
    @Before
    public void startBackend() {
        backend.BackendStandIn.start();
        app.util.ClickUtils.lastClickTime = 0;
    }

    /** The project's sign-in page, opened as the project's float button opens it. */
    private static FragmentActivity open(String projectId) {
        // launch only needs a Context to start from; on this bare host Robolectric records the
        // started Intent instead of opening a screen.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ProjectSignInActivity.Companion.launch(host, projectId, 1, 0, "o1");
        Intent intent = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        // The recorded Intent is built into the real screen, so its extras are exactly those
        // launch put in; setup() runs create, start and resume before returning.
        return Robolectric.buildActivity(ProjectSignInActivity.class, intent).setup().get();
    }

    /** On a phone the project home's 签到 float (project 101) lies whole inside the screen. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theSignInFloatLiesInsideThePhoneScreen() throws Exception {
        // The login token and the project are stored before ProjectActivity is built, so its first
        // load already sees them.
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), "token-student01");
        User.getInstance().storeProject(RuntimeEnvironment.getApplication(), 101, 201);
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        View signIn = home.findViewById(R.id.clFloat);
        // Bounds are only meaningful after layout; waiting for a non-zero width keeps the check
        // below from passing on an unmeasured view sitting at 0,0.
        waitFor(() -> signIn.isShown() && signIn.getWidth() > 0);
        View screen = home.getWindow().getDecorView();
        int[] at = new int[2];
        signIn.getLocationOnScreen(at);
        // All four edges are checked against the decor view: left and top at least 0, left plus
        // width and top plus height no larger than the decor's width and height.
        assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + signIn.getWidth() <= screen.getWidth() && at[1] + signIn.getHeight() <= screen.getHeight());
    }

    /** A calendar built in code, with no month_view attribute, lays out its month pages. */
    @Test
    public void aCalendarBuiltInCodeLaysOutItsMonthPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CalendarView calendar = new CalendarView(activity);
        activity.setContentView(calendar);
        // Idling the main looper runs the posted layout passes; without it the RecyclerView has no
        // children yet and getChildAt(0) would be null.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The calendar's first child is taken as its RecyclerView, and that list's first page must
        // be a SignInMonthView.
        assertTrue(((RecyclerView) calendar.getChildAt(0)).getChildAt(0) instanceof SignInMonthView);
    }

    /** Project p2 signs in with one tap. */
    @Test
    public void signsInTodayWithOneTap() throws Exception {
        FragmentActivity activity = open("p2");
        TextView signed = activity.findViewById(R.id.tvSignInDays);
        TextView today = activity.findViewById(R.id.tvCurrDaySignInState);
        // The tap is made only once both labels show the loaded state, so it cannot race the first
        // request.
        waitFor(() -> signed.getText().toString().equals("已签到天数：0天") && today.getText().toString().equals("今日未签到"));
        // On p2 the tap signs in directly with no code dialog, unlike p1 in the code test below.
        activity.findViewById(R.id.tvSignInNow).performClick();
        waitFor(() -> "今日签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // The count moving from 0 to 1 shows the record is read again after the success toast.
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

    /** A face-verified sign-in (SignIn2) on project p2: the passed face check sends the face record, then today's sign-in. */
    @Test
    public void signsInTodayAfterThePassedFaceCheck() throws Exception {
        // The camera permission is granted before the screen opens, as the face check uses the
        // camera.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ProjectSignInActivity activity = (ProjectSignInActivity) open("p2");
        SignIn2 signIn = new SignIn2(activity, activity);
        // SignIn2 is tied to the activity's lifecycle through FullLifecycleObserverAdapter before
        // it is used, so it receives the screen's lifecycle calls.
        activity.getLifecycle().addObserver(new FullLifecycleObserverAdapter(activity, signIn));
        // The project, the same o1 value passed to launch, and w701 are set before
        // startFaceRecognition is called.
        signIn.setSignInInfo("p2", "o1", "w701");
        signIn.startFaceRecognition();
        waitFor(() -> "今日签到成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Project p1 starts at 2 days and asks for a code: an empty code and a wrong code leave the
     * count at 2, and the accepted code raises it to 3.
     */
    @Test
    public void signsInTodayWithTheCode() throws Exception {
        FragmentActivity activity = open("p1");
        TextView signed = activity.findViewById(R.id.tvSignInDays);
        waitFor(() -> signed.getText().toString().equals("已签到天数：2天"));

        activity.findViewById(R.id.tvSignInNow).performClick();
        // The dialog is added by a fragment transaction, so findFragmentByTag stays null until it
        // has run.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("GeneralSignInDialogFragment") != null);
        GeneralSignInDialogFragment dialog = (GeneralSignInDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("GeneralSignInDialogFragment");
        // The clicks below need the dialog's view to exist.
        assertNotNull(dialog.getView());

        // Forgetting the code is caught before anything is sent.
        dialog.getView().findViewById(R.id.tvSignInConfirm).performClick();
        // Read right after the click with no waitFor: the toast must already be there.
        assertEquals("请输入签到码", ShadowToast.getTextOfLatestToast());

        // A wrong code is refused by the backend and does not count.
        ((EditText) dialog.getView().findViewById(R.id.etSignInCode)).setText("1234");
        dialog.getView().findViewById(R.id.tvSignInConfirm).performClick();
        waitFor(() -> "签到码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Read straight after the refusal toast, the count must still be 2.
        assertEquals("已签到天数：2天", signed.getText().toString());

        ((EditText) dialog.getView().findViewById(R.id.etSignInCode)).setText("8866");
        dialog.getView().findViewById(R.id.tvSignInConfirm).performClick();
        waitFor(() -> "今日签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // 2 becomes 3 only after the accepted code.
        waitFor(() -> signed.getText().toString().equals("已签到天数：3天"));
    }
}
