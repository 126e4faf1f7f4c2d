/*
 * Opens OpenCourseStudyActivity through its launch method on a bare host and checks its lesson
 * menu, tabs, video player, document lesson, AI course entry and sharing against BackendStandIn.
 * Before each test the progress object of study_progress.json is emptied, so any minutes or
 * seconds read later come from that test alone. After each test all Jzvd players are released.
 * Playback is faked with ShadowMediaPlayer media registered per lesson URL; play() taps a menu
 * row, gives the player a surface and waits for STATE_PLAYING. Long playback is made by idling the
 * main looper for the wanted span.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jzvd.Jzvd;
import cn.jzvd.custom.AGVideo;

/**
 * An open course's study page: its lesson menu, minutes and requirement tab; playing a lesson, its minutes kept;
 * reading a document lesson; sharing it.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenCourseStudyActivityTest {
    /**
     * The host only launches pages; its getNextStartedActivity supplies each page's Intent, and
     * the token is stored on it.
     */
    private Activity host;

    @Before
    public void start() {
        backend.BackendStandIn.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        User.getInstance().storeUserToken(host, "token-student01");
        // entrySet of a Gson JsonObject is backed by its members, so clearing it empties the
        // shared progress data in place.
        backend.BackendStandIn.data("study_progress.json").getAsJsonObject("progress").entrySet().clear(); // nothing studied yet
    }

    /** The page of this test stops playing, so its progress timer reports nothing into the next test. */
    @After
    public void stopPlaying() {
        Jzvd.releaseAllVideos();
    }

    private OpenCourseStudyActivity open(String id) {
        // launch starts an Intent on the host, which is taken and used to build the page, as the
        // app would open it.
        OpenCourseStudyActivity.launch(host, id);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(OpenCourseStudyActivity.class, intent).setup().get();
    }

    /**
     * Reads the private courseBean field by reflection; non-null means the course detail response
     * has been applied. A missing field becomes an AssertionError, so the test fails at once
     * instead of waiting.
     */
    private static boolean detailCame(OpenCourseStudyActivity page) {
        try {
            java.lang.reflect.Field course = OpenCourseStudyActivity.class.getDeclaredField("courseBean");
            course.setAccessible(true);
            return course.get(page) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lays the list out by hand, because RecyclerView creates no rows without a layout pass. The
     * check is at least, so footer or extra rows do not matter.
     */
    private static boolean shows(RecyclerView list, int children) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.getChildCount() >= children;
    }

    @Test
    public void showsTheLessonsMinutesAndRequirement() throws Exception {
        OpenCourseStudyActivity page = open("301");
        View menu = page.getFragmentCourseMenu().getView();
        RecyclerView list = menu.findViewById(R.id.rv_lesson_menu);
        TextView minutes = menu.findViewById(R.id.tvMinutes);
        // With progress emptied, only the start of the minutes text is fixed; the wait needs at
        // least three rows as well.
        waitFor(() -> shows(list, 3) && minutes.getText().toString().startsWith("课程时长20分钟,已完成"));

        // the requirement tab (the teacher set one), after the notice tab
        waitFor(() -> page.getCourseDetailAdapter().getCount() == 3);
        assertEquals("要求与学情", page.getCourseDetailAdapter().getPageTitle(2));
        ((ViewPager) page.findViewById(R.id.vp)).setCurrentItem(2);
        waitFor(() -> page.getRequireFragment().getView() != null);
        TextView hours = page.getRequireFragment().getView().findViewById(R.id.tvRequireHour);
        waitFor(() -> hours.getText().toString().equals("课程总学时:2学时"));
    }

    /** Taps the lesson row: the player takes the lesson's address (with its token) and starts. */
    private AGVideo play(OpenCourseStudyActivity page, int row, String url) throws Exception {
        // The media lasts 600000 ms, and the rendering-start info is sent 1 ms into playback.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(600_000, 0);
        media.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Media is registered by exact URL, so the player finds it only if it is given that
        // address, query token included.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), media);
        RecyclerView list = page.getFragmentCourseMenu().getView().findViewById(R.id.rv_lesson_menu);
        // detailCame is checked too, because the rows can show before the course detail arrives.
        waitFor(() -> shows(list, 3) && detailCame(page)); // a tap before the course's detail meets 课程异常
        // This class never resets ClickUtils.lastClickTime, and play can be called twice in one
        // test, so each tap waits out the window first.
        Thread.sleep(700); // ClickUtils' fast-click window
        list.getChildAt(row).performClick();
        AGVideo video = page.getVideo2();
        // A data source set and STATE_PREPARING show the tap was accepted and the URL handed over.
        waitFor(() -> video.jzDataSource != null && video.state == Jzvd.STATE_PREPARING);
        assertEquals(url, video.jzDataSource.getCurrentUrl());
        // Until the texture surface is available the player stays preparing; a 1 by 1 texture lets
        // it go on to play.
        video.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1); // the screen shows the video
        waitFor(() -> video.state == Jzvd.STATE_PLAYING);
        return video;
    }

    @Test
    public void tappingALessonPlaysIt() throws Exception {
        // Row 2 is lesson 1.2, whose address carries no token, unlike row 1's ?token=t101.
        play(open("301"), 2, "http://127.0.0.1:1/video/102.mp4");
    }

    @Test
    public void aDocumentLessonOpensItsPages() throws Exception {
        OpenCourseStudyActivity page = open("301");
        RecyclerView list = page.getFragmentCourseMenu().getView().findViewById(R.id.rv_lesson_menu);
        // The document lesson is the fourth row, so at least four must show before row 3 is
        // tapped.
        waitFor(() -> shows(list, 4));
        Thread.sleep(700); // ClickUtils' fast-click window
        list.getChildAt(3).performClick();
        // A document row starts PDFLookUpActivity at once, with no wait.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PDFLookUpActivity.class.getName(), next.getComponent().getClassName());
        PDFLookUpActivity pdf = Robolectric.buildActivity(PDFLookUpActivity.class, next).setup().get();
        // pdfAdapter is set once the file is downloaded; handout.pdf in the cache directory then
        // has the backend file's 329 bytes.
        waitFor(() -> pdf.pdfAdapter != null); // downloaded
        assertEquals(329, new java.io.File(pdf.getCacheDir(), "handout.pdf").length());
    }

    @Test
    public void theMinutesPlayedAreKept() throws Exception {
        AGVideo video = play(open("301"), 1, "http://127.0.0.1:1/video/101.mp4?token=t101");
        // Idling 90 seconds of looper time advances playback by 90 seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(90));
        video.startButton.performClick(); // pause: the position is sent
        // The position is sent in whole seconds, so 90 seconds played arrives as "90".
        waitFor(() -> backend.BackendStandIn.data("study_progress.json").getAsJsonObject("progress")
                .toString().contains("\"playProgress\":\"90\""));

        // the course's study page shows the minutes the backend kept, and its situation the time studied
        OpenCourseStudyActivity again = open("301");
        TextView minutes = again.getFragmentCourseMenu().getView().findViewById(R.id.tvMinutes);
        waitFor(() -> minutes.getText().toString().equals("课程时长20分钟,已完成1分钟") && again.getCourseDetailAdapter().getCount() == 3);
        ((ViewPager) again.findViewById(R.id.vp)).setCurrentItem(2);
        waitFor(() -> again.getRequireFragment().getView() != null);
        TextView finished = again.getRequireFragment().getView().findViewById(R.id.tvFinishedTime);
        waitFor(() -> finished.getText().toString().equals("已完成课程时长：00:01:30"));
    }

    /** 200 s of lesson 1.1, then 150 s of lesson 1.2, then back out of the page: the stand-in keeps what each played. */
    @Test
    public void leavingKeepsTheSecondsPlayed() throws Exception {
        OpenCourseStudyActivity.launch(host, "301");
        // An ActivityController is kept so the page can be taken through pause, stop and destroy
        // after the back press.
        ActivityController<OpenCourseStudyActivity> page = Robolectric.buildActivity(OpenCourseStudyActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        play(page.get(), 1, "http://127.0.0.1:1/video/101.mp4?token=t101");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(200));
        // The second play replaces lesson 1.1 in the same player after 200 seconds of it.
        play(page.get(), 2, "http://127.0.0.1:1/video/102.mp4");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(150));
        page.get().onBackPressed();
        // The full lifecycle is run after the back press, so whatever the page reports while
        // leaving is sent.
        page.pause().stop().destroy();
        JsonObject kept = backend.BackendStandIn.data("study_progress.json").getAsJsonObject("progress");
        // kept is the live progress object, so polling it sees writes; the wait is for lesson
        // 102's 150 seconds, after which 101 must hold 200.
        waitFor(() -> kept.has("102") && "150".equals(kept.getAsJsonObject("102").get("playProgress").getAsString()));
        assertEquals("200", kept.getAsJsonObject("101").get("playProgress").getAsString());
    }

    /** On a phone the AI course's entry shows inside the screen; a tap opens the AI course page; a pull on the menu ends. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void aCourseWithAnAiCourseOpensIt() throws Exception {
        // Course 302 is the case with an AI course, whose entry is clThirdCourse.
        OpenCourseStudyActivity page = open("302");
        View card = page.getFragmentCourseMenu().getView().findViewById(R.id.clThirdCourse);
        waitFor(card::isShown);
        int[] at = new int[2];
        card.getLocationOnScreen(at);
        // The card's bottom edge, its screen y plus its height, must fit within the decor view's
        // height; otherwise it would lie below the phone screen.
        org.junit.Assert.assertTrue(card.getHeight() > 0 && at[1] + card.getHeight() <= page.getWindow().getDecorView().getHeight());
        card.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ICourseActivity.class.getName(), next.getComponent().getClassName());
        // The AI course page gets the course's address and a timing parameter whose segId is the
        // course id, 302.
        assertEquals("https://ai.example/course/302", next.getStringExtra("htmlUrl"));
        VideoTimingParamBean timing = next.getParcelableExtra("aiCourseTimingParam");
        assertEquals(302L, timing.getSegId());

        // a pull on the menu asks again, and its spinner stops
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = page.getFragmentCourseMenu().getView().findViewById(R.id.srl_course_comment);
        // The refresh listener is private, so it is read by reflection and called directly, as a
        // pull would call it.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first, so the wait can see the page turn the spinner off after its
        // reload.
        pull.setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitFor(() -> !pull.isRefreshing());
    }

    @Test
    public void theNoticeTabOpensANotice() throws Exception {
        OpenCourseStudyActivity page = open("301");
        waitFor(() -> page.getCourseDetailAdapter().getCount() == 3);
        // Index 1 is the notice tab, between the lessons and the requirement tab.
        assertEquals("公告", page.getCourseDetailAdapter().getPageTitle(1));
        ((ViewPager) page.findViewById(R.id.vp)).setCurrentItem(1);
        waitFor(() -> page.getNoticeFragment().getView() != null);
        // SwipeRecyclerView wraps its list, so the inner RecyclerView is fetched for layout and
        // taps.
        RecyclerView list = page.getNoticeFragment().getView().<SwipeRecyclerView>findViewById(R.id.srv).getRecyclerView();
        waitFor(() -> shows(list, 1));
        assertEquals("第一章视频已更新", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        list.getChildAt(0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Html5CurrencyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n1", next.getStringExtra("noticeId"));
        // A notice opened from the study page also carries openClassId, which the open class
        // page's notice check does not look for.
        assertEquals("301", next.getStringExtra("openClassId"));
    }

    @Test
    public void sharesTheCourse() throws Exception {
        // The share panel relies on the SDKs initSdks starts, so it is called before the page
        // opens.
        MyApplication.getInstance().initSdks(); // as the start screen does once the privacy terms are accepted
        OpenCourseStudyActivity page = open("301");
        TextView title = page.findViewById(R.id.tvTitle);
        // The title shows only after the detail loads; sharing needs the course name as its title.
        waitFor(() -> title.getText().toString().equals("教师信息技术应用能力提升"));
        page.findViewById(R.id.tvShare).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog panel = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("教师信息技术应用能力提升", JShareInterface.getLastShare().getTitle());
        // The shared address ends with the course id 301 in its path, followed by fixed query
        // parameters.
        assertEquals(true, JShareInterface.getLastShare().getUrl().endsWith("/open/detail/share/h5/301?platformId=13145854983311&orgId=433464365829283840"));
    }
}
