/*
 * Feeds links to the live page's WebViewClient as if they were tapped in its H5 content, and
 * checks where LinkRouter sends each one: the screen started with its key extra, or the toast
 * shown. Project, course and studio links are checked with the backend first, so an open item
 * starts its screen while a deleted, suspended or closed one only toasts. openLiveDetailLink and
 * openLink are also called directly. The first either hides a share view or opens a generic H5
 * screen, and the second returns false and toasts for an unknown kind.
 */
package app.util;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LiveTimingParamBean;
import com.zalvodex.guorentong.myapplication.live.CCLiveDetailActivity;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.LiveActivity;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.examination.Examination2Activity;
import com.zalvodex.guorentong.myapplication.studio.StudioDescH5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Links tapped inside an H5 page (here the live page), as its WebViewClient hands them to LinkRouter. */
@RunWith(RobolectricTestRunner.class)
public class LinkRouterTest {
    /**
     * Rebuilt before each test, so queued started activities never carry over from one test to the
     * next.
     */
    private LiveActivity page;
    private WebView web;

    @Before
    public void openPage() {
        backend.BackendStandIn.start();
        Intent intent = new Intent().putExtra("liveTag", 69)
                .putExtra("livingTimingParam", new LiveTimingParamBean("3001", "s1", "2", null, 0));
        page = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        web = page.findViewById(R.id.mwv);
    }

    /**
     * Calls shouldOverrideUrlLoading directly, the path the page's WebView takes when a link is
     * tapped.
     */
    private void tap(String link) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    }

    /**
     * Waits without consuming, then consumes the intent and checks its target class, so each later
     * call sees only the next launch.
     */
    private Intent opened(Class<?> screen) throws InterruptedException {
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private void toasted(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void projectCourseAndStudioLinksAreCheckedWithTheBackend() throws Exception {
        // 501 opens its detail page, while 506 with the detailPxxm kind is reported as deleted.
        tap("haleyaction://clickRmxmDetail?id=501");
        assertEquals("501", opened(ProjectDetailH5Activity.class).getStringExtra("openProjectId"));
        tap("haleyaction://clickDetail?id=506&types=detailPxxm");
        toasted("项目已删除");
        // Nothing waits here; if this link did start a screen, the next opened() call would see it
        // and fail on its class.
        tap("haleyaction://clickDetail?id=506"); // no kind given: nothing opens

        tap("haleyaction://detailCourse?id=301");
        assertEquals("301", opened(OpenCourseDescActivity.class).getStringExtra("courseId"));
        tap("haleyaction://detailCourse?id=302");
        toasted(page.getString(R.string.suspend_classes_dialog_str));

        tap("haleyaction://detailGzs?id=s1");
        assertEquals("s1", opened(StudioDescH5Activity.class).getStringExtra("studioId"));
        tap("haleyaction://detailGzs?id=s2");
        toasted("工作室已关闭");
    }

    @Test
    public void pageLinksOpenTheirScreensAndAnUnknownKindSaysComingSoon() throws Exception {
        tap("haleyaction://picture?pic=http://img.example/a.png");
        assertEquals("http://img.example/a.png", opened(PhotoActivity.class).getStringExtra("photo"));
        tap("haleyaction://clickTzggDetail?id=n9");
        assertEquals("n9", opened(Html5CurrencyActivity.class).getStringExtra("noticeId"));
        // The fileurl value arrives percent-encoded and must be decoded into the intent's data;
        // only that data is checked, not a class.
        tap("haleyaction://detailfile?fileurl=http%3A%2F%2Ffiles.example%2Fa.pdf");
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("http://files.example/a.pdf", shadowOf(page).getNextStartedActivity().getDataString());
        tap("haleyaction://file?fileid=f9"); // a file by id: its address carries the id and the user's key
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        // Only the prefix is compared, since the rest of the address carries the user's key.
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().startsWith(ApiUrls.file_host + "/file/f9/"));
        tap("haleyaction://zhishizc?projectId=501&segId=s2&itemId=i3&classId=7001");
        assertEquals("i3", opened(Examination2Activity.class).getStringExtra("itemId"));
        tap("https://view.csslcloud.net/o/tplay?roomid=1");
        opened(CCLiveDetailActivity.class);
        tap("haleyaction://clickNoLogin");
        // There is no wait here, so the login screen must already have been started by the time
        // tap returns.
        assertEquals(StringUtils.LOGIN_ACTIVITY, shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        View share = new View(page);
        // isShareBtn=0 hides the view that is passed in and starts nothing.
        LinkRouter.getInstance().openLiveDetailLink("haleyaction://clickonShareBtn?isShareBtn=0", page, share);
        assertEquals(View.GONE, share.getVisibility());
        LinkRouter.getInstance().openLiveDetailLink("https://portal.example/pages/a", page, share);
        assertEquals(R.string.link_detail, opened(Html5CurrencyActivity.class).getIntExtra("Events", 0));
        // After the generic H5 screen is consumed no second launch is queued, so this link opens
        // exactly one screen.
        assertNull(shadowOf(page).peekNextStartedActivity()); // one screen, not two

        // openLink returns false for a kind it does not recognise, and shows the coming_soon
        // string as a toast.
        assertFalse(LinkRouter.getInstance().openLink("haleyaction://clickSomethingNew?id=1", page));
        toasted(page.getString(R.string.coming_soon));
    }
}
