package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.heartbeat.HeartBeatTimer;
import app.util.ReLoginDialogHelper;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.custom.AGVideo;
import com.flyco.tablayout.SlidingTabLayout;

/** Studying a required course (course 501, its lesson video 900): playing, clock-ins, the small window and re-login. */
@RunWith(RobolectricTestRunner.class)
public class ProjectCourseStudyActivityTest {
    private Activity host;
    private ActivityController<ProjectCourseStudyActivity> page;
    private AGVideo video;

    @Before
    public void resetSingletons() {
        backend.BackendStandIn.start();
        app.api.ApiClientManager.sInstance = null;
        app.util.StudyTimeManager.instance = null;
        com.zalvodex.guorentong.myapplication.project.clockin.ClockInUtils.instance = null;
        app.util.ClickUtils.lastClickTime = 0;
        Jzvd.CURRENT_JZVD = null; // the player and surface of an earlier test
        JZMediaSystem.SAVED_SURFACE = null;
        ReLoginDialogHelper.dialog = null;
    }

    /** The page of this test stops playing (its last report goes out before the next test's), so its timer reports nothing into the next test. */
    @After
    public void stopPlaying() {
        Jzvd.releaseAllVideos();
    }

    /** Opens the course as its course list does and plays the lesson the menu picked from the cover. */
    private void openAndPlay() throws InterruptedException {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        User.getInstance().storeUserToken(host, "token-student01");
        RequiredElectiveCourse course = new RequiredElectiveCourse();
        course.setId("501");
        course.setName("新时代政策理论");
        course.setExaminationContent(new ExaminationContent(11, 5, "1", "必修课", "3", "0", "0", 0, "1", "0", 0));
        ProjectCourseStudyActivity.Launcher.start(host, 1, course);
        page = Robolectric.buildActivity(ProjectCourseStudyActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        video = page.get().findViewById(R.id.videoView);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/video/900.mp4"), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        androidx.recyclerview.widget.RecyclerView menu = page.get().findViewById(R.id.rv_lesson_menu);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);

        video.defaultPlayFl.performClick();
        // the screen gives the player its surface; the decoder prepares and shows the first frame
        video.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        waitFor(() -> video.state == Jzvd.STATE_PREPARED);
        shadowOf(((JZMediaSystem) video.mediaInterface).mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        waitFor(() -> video.state == Jzvd.STATE_PLAYING);
    }

    @Test
    public void playsTheLessonAndReportsTheTimeStudied() throws Exception {
        openAndPlay();
        JsonObject hits = backend.BackendStandIn.data("required_courses.json").getAsJsonObject("hits");
        waitFor(() -> hits.has("501")); // the lesson's tap counted a hit of the course, answered without an error
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));

        page.pause(); // leaving the page pauses the lesson, which reports where it stands
        JsonObject reported = backend.BackendStandIn.data("study_progress.json").getAsJsonObject("progress");
        waitFor(() -> reported.has("900") && "90".equals(reported.getAsJsonObject("900").get("playProgress").getAsString()));
        assertEquals("11", reported.getAsJsonObject("900").get("itemId").getAsString());
        assertEquals("5", reported.getAsJsonObject("900").get("segId").getAsString());
    }

    /**
     * On a phone the player is at the top, 214dp high, with the 目录/简介 tabs under it; the introduction tab shows the
     * course's page; a document lesson of the menu opens in the PDF viewer.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void readsTheIntroductionAndADocumentLesson() throws Exception {
        openAndPlay();
        shadowOf(Looper.getMainLooper()).idle();
        SlidingTabLayout tabs = page.get().findViewById(R.id.slTab);
        assertEquals(0, video.getTop());
        assertEquals(page.get().getResources().getDimensionPixelSize(R.dimen.dp_214), video.getHeight());
        assertEquals(video.getBottom(), tabs.getTop());
        assertEquals("简介", tabs.getTitleView(1).getText().toString());
        ((View) tabs.getTitleView(1).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CourseDescFragment introduction = (CourseDescFragment) page.get().getSupportFragmentManager().getFragments().get(1);
        androidx.viewpager.widget.ViewPager pager = page.get().findViewById(R.id.vp);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(pager.getHeight(), ((View) introduction.webView.getParent()).getHeight()); // the page's box under the tabs
        String intro = shadowOf(introduction.webView).getLastLoadedUrl();
        assertTrue(intro, intro.endsWith("501" + page.get().getString(R.string.demand_detail_segid) + "5"));
        ((View) tabs.getTitleView(0).getParent()).performClick(); // back to 目录
        androidx.recyclerview.widget.RecyclerView menu = page.get().findViewById(R.id.rv_lesson_menu);
        waitFor(() -> menu.getAdapter().getItemCount() == 2 && menu.isShown() && menu.getChildCount() == 2);
        app.util.ClickUtils.lastClickTime = 0;
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        com.zalvodex.guorentong.myapplication.openLesson.PDFLookUpActivity pdf = Robolectric.buildActivity(
                com.zalvodex.guorentong.myapplication.openLesson.PDFLookUpActivity.class, shadowOf(page.get()).getNextStartedActivity()).setup().get();
        waitFor(() -> pdf.pdfAdapter != null); // downloaded from the stand-in
        assertEquals(329, new java.io.File(pdf.getCacheDir(), "handout.pdf").length());
    }

    /** The lesson's clock-in point (second 120 of video 900, clock_in.json) stops it for a clock-in, which is recorded. */
    @Test
    public void clocksInAtTheLessonsClockInPoint() throws Exception {
        openAndPlay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        FragmentManager dialogs = page.get().getSupportFragmentManager();
        waitFor(() -> dialogs.findFragmentByTag("GeneralClockInDialog") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Jzvd.STATE_PAUSE, video.state);
        app.util.ClickUtils.lastClickTime = 0;
        ((DialogFragment) dialogs.findFragmentByTag("GeneralClockInDialog")).requireView().findViewById(R.id.rlPositive).performClick();
        waitFor(() -> dialogs.findFragmentByTag("CompleteClockInDialogFragment") != null);
        JsonObject record = null;
        for (com.google.gson.JsonElement e : backend.BackendStandIn.data("clock_in.json").getAsJsonArray("records")) {
            if ("501".equals(e.getAsJsonObject().get("courseId").getAsString())) record = e.getAsJsonObject();
        }
        assertEquals("120", record.get("clockInDot").getAsString());
        assertEquals("0", record.get("clockinState").getAsString()); // clocked in within the countdown
    }

    /** In the small window the player fills it; a login lost meanwhile is told once the full page is back. */
    @Test
    public void theSmallWindowKeepsTheReLoginPromptForTheFullPage() throws Exception {
        openAndPlay();
        page.get().onPictureInPictureModeChanged(true, new Configuration()); // the system shrinks the page
        assertEquals(Jzvd.SCREEN_TINY, video.screen);
        assertEquals(View.GONE, page.get().findViewById(R.id.slTab).getVisibility());

        User.getInstance().storeUserToken(host, "token-signed-out-elsewhere");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // the next study-time report
        waitFor(() -> video.state == Jzvd.STATE_PAUSE);
        assertTrue(ReLoginDialogHelper.dialog == null || !ReLoginDialogHelper.dialog.isShowing());

        page.get().onPictureInPictureModeChanged(false, new Configuration());
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.slTab).getVisibility());
        waitFor(() -> ReLoginDialogHelper.dialog != null && ReLoginDialogHelper.dialog.isShowing());
        ReLoginDialogHelper.dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(page.get().isFinishing());
        assertEquals(app.util.StringUtils.LOGIN_ACTIVITY, shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The player's small-window control puts the page into picture-in-picture; the tabs hide, and come back on leaving it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theSmallWindowControlShrinksThePage() throws Exception {
        openAndPlay();
        long t = android.os.SystemClock.uptimeMillis(); // a tap on the picture shows the player's controls
        video.textureViewContainer.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        video.textureViewContainer.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        java.util.ArrayList<View> control = new java.util.ArrayList<>();
        video.findViewsWithText(control, "小窗", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(control.get(0).isShown() && control.get(0).getWidth() > 0);
        control.get(0).performClick();
        assertTrue(page.get().isInPictureInPictureMode());
        page.get().onPictureInPictureModeChanged(true, new Configuration()); // the system shrinks the page
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.get().findViewById(R.id.slTab).getVisibility());
        assertEquals(page.get().findViewById(R.id.clMain).getHeight(), video.getHeight());
        page.get().onPictureInPictureModeChanged(false, new Configuration()); // and gives it back
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().findViewById(R.id.slTab).isShown());
        assertEquals(page.get().getResources().getDimensionPixelSize(R.dimen.dp_214), video.getHeight());
    }

    /** The page's heartbeat timer, stopped from its own tick and started again, ticks once an interval and stops for good. */
    @Test
    public void theHeartBeatStoppedFromItsTickStartsAgainWithOneTick() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        int[] ticks = {0};
        HeartBeatTimer.INSTANCE.start(host, () -> { ticks[0]++; HeartBeatTimer.INSTANCE.stop(); return null; }, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HeartBeatTimer.INTERVAL_MS));
        HeartBeatTimer.INSTANCE.start(host, () -> { ticks[0]++; return null; }, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HeartBeatTimer.INTERVAL_MS));
        assertEquals(2, ticks[0]);
        HeartBeatTimer.INSTANCE.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * HeartBeatTimer.INTERVAL_MS));
        assertEquals(2, ticks[0]);
    }
}
