/*
 * Tests the study time limit that comes from a project's course params in the backend's clock-in
 * data. Each test first resets the app-wide singletons, the click debounce time and the stored
 * token and project, so nothing carries over between tests. The first test sets a one-minute limit
 * on a third-party course page, ticks once, and checks that the limit dialog holds the chronometer
 * until continue is pressed. The second plays a video course through an image-code clock-in and a
 * completion dialog. It then pauses the page, so the reported time passes the daily minute and the
 * closing dialog finishes the page.
 */
package app.util;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.custom.AGVideo;
import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.ProjectCourseStudyActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The project's study time limit (its course params, in minutes) reached: the page asks to continue or closes. */
@RunWith(RobolectricTestRunner.class)
public class TimeLimitTest {
    @Before
    public void resetSingletons() {
        backend.BackendStandIn.start();
        app.api.ApiClientManager.sInstance = null;
        StudyTimeManager.instance = null;
        TimeKeeper.instance = null;
        // Zero lets the first click in a test get past the click debounce.
        ClickUtils.lastClickTime = 0;
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), "token-student01");
        // Project 101 with 201 is the default; the second test stores its own project over it.
        User.getInstance().storeProject(RuntimeEnvironment.getApplication(), 101, 201);
    }

    /**
     * Edits the backend's course params in place. It must run before the page loads them, so that
     * the limit and its type apply to that fetch.
     */
    private static void limit(int minutes, int type) {
        JsonObject params = backend.BackendStandIn.data("clock_in.json").getAsJsonObject("params").getAsJsonObject("data");
        params.addProperty("timeLimit", minutes);
        params.addProperty("timeLimitType", type);
    }

    /**
     * Waits for a dialog that is both the latest and showing, since an earlier dismissed dialog
     * can still be the latest.
     */
    private static Dialog shownDialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aThirdPartyCourseStopsItsClockAtTheLimitAndGoesOnWhenContinued() throws Exception {
        limit(1, 1); // ask after one minute of study in a row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ICourseActivity.class) // as the course list opens it
                .putExtra("title", R.string.third_course).putExtra("fromTag", 71).putExtra("htmlUrl", "about:blank")
                .putExtra("aiCourseTimingParam", new VideoTimingParamBean("3101", 11, 5, 0L, 68));
        ICourseActivity course = Robolectric.buildActivity(ICourseActivity.class, intent).setup().get();
        // Waits until the page has read the one-minute limit from the params, so the tick below is
        // measured against it.
        waitFor(() -> course.timeLimit == 1);

        course.onTimeKeep(); // a minute studied
        Dialog dialog = shownDialog();
        assertEquals(course.getString(R.string.time_limit_continue_tips_1, 1),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // While the dialog is open the chronometer must stand still: the elapsed time read now
        // must be unchanged after five seconds of main-looper time.
        long stopped = course.getChronometer().getElapsedTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(stopped, course.getChronometer().getElapsedTime());

        dialog.findViewById(R.id.positiveButton).performClick(); // 继续学习
        assertFalse(dialog.isShowing());
        // Once study continues, five more seconds of looper time must move the chronometer past
        // the stopped value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(course.getChronometer().getElapsedTime() > stopped);
        // The single tick is also recorded as one minute for the course id in the backend's study
        // progress.
        assertEquals(1, backend.BackendStandIn.data("study_progress.json").getAsJsonObject("minutes").get("3101").getAsInt());
    }

    /** Project 501: its video's image-code clock-in (30 s) comes before the day's minute is up, which then closes the page. */
    @Test
    public void theDailyLimitReachedOnAVideoCourseClosesThePage() throws Exception {
        User.getInstance().storeProject(RuntimeEnvironment.getApplication(), 501, 7001); // its course params: one minute a day
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RequiredElectiveCourse course = new RequiredElectiveCourse();
        course.setId("501");
        course.setExaminationContent(new ExaminationContent(11, 5, "1", "必修课", "3", "0", "0", 0, "1", "0", 0));
        // Launched through its launcher from a bare host, so the page is built from exactly the
        // intent the launcher started.
        ProjectCourseStudyActivity.Launcher.start(host, 1, course);
        ActivityController<ProjectCourseStudyActivity> page =
                Robolectric.buildActivity(ProjectCourseStudyActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        AGVideo video = page.get().findViewById(R.id.videoView);
        // Registers a 600,000 ms media entry with no preparation delay for the video's URL, so the
        // shadow media player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/video/900.mp4"), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        androidx.recyclerview.widget.RecyclerView menu = page.get().findViewById(R.id.rv_lesson_menu);
        // Waits until the lesson menu has items before playback is started.
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        video.defaultPlayFl.performClick();
        // The texture view's listener is called by hand with a new surface, and only then does the
        // wait below expect the player to reach prepared.
        video.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        waitFor(() -> video.state == Jzvd.STATE_PREPARED);
        // This rendering-start info event is what moves the player from prepared to playing here.
        shadowOf(((JZMediaSystem) video.mediaInterface).mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        waitFor(() -> video.state == Jzvd.STATE_PLAYING);
        // 31 s of looper time passes the 30 s mark at which the image-code clock-in dialog is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        androidx.fragment.app.FragmentManager dialogs = page.get().getSupportFragmentManager();
        waitFor(() -> dialogs.findFragmentByTag("VerifyCodeClockInDialogFragment") != null);
        // Idled so the dialog fragment's view exists before requireView is called.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View clockIn = ((androidx.fragment.app.DialogFragment) dialogs.findFragmentByTag("VerifyCodeClockInDialogFragment")).requireView();
        // Each try holds the code typed and the toast expected: empty input, a wrong code, then
        // the accepted code with no toast awaited.
        String[][] tries = {{"", "请输入验证码"}, {"1111", "请填写正确验证码"}, {"4821", null}};
        for (String[] t : tries) {
            ((android.widget.EditText) clockIn.findViewById(R.id.etVerifyCode)).setText(t[0]);
            // Cleared before each click so that the debounce does not swallow the retries.
            ClickUtils.lastClickTime = 0;
            clockIn.findViewById(R.id.rlPositive).performClick();
            if (t[1] != null) waitFor(() -> t[1].equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
        waitFor(() -> dialogs.findFragmentByTag("CompleteClockInDialogFragment") != null);
        shadowOf(Looper.getMainLooper()).idle();
        ClickUtils.lastClickTime = 0;
        ((androidx.fragment.app.DialogFragment) dialogs.findFragmentByTag("CompleteClockInDialogFragment")).requireView().findViewById(R.id.rlPositive).performClick(); // 继续学习
        // Sixty more seconds of looper time let the studied time grow past the day's one-minute
        // limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        page.pause(); // the time studied is reported: past the day's minute
        Dialog dialog = shownDialog();
        assertEquals(page.get().getString(R.string.time_limit_tips_2, 1, 1),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.positiveButton).performClick(); // 关闭
        assertTrue(page.get().isFinishing());
    }
}
