/*
 * Opens the live-class detail page through its companion start method from a bare host activity,
 * then feeds haleyaction links straight into the page's WebViewClient as if its web content had
 * navigated to them. Each check records which activity a link starts and with what extras. Starts
 * are polled with peekNextStartedActivity, and getNextStartedActivity then consumes the intent, so
 * every later link is checked against a fresh start. Sharing goes through the title bar's right
 * button, the first target in the sheet that opens, and the last share JShareInterface recorded.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.LiveActivity;
import com.zalvodex.guorentong.myapplication.project.NewLiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jiguang.share.android.api.JShareInterface;

/** A live class's page: its links join the live, play a recording, and (opened from the live list) it shares the class. */
@RunWith(RobolectricTestRunner.class)
public class ProjectLiveDetailH5Activity2Test {
    /**
     * Plain activity acting as the caller; its shadow keeps the intent that Companion.start
     * produces, which open() then builds the page from.
     */
    private Activity host;

    @Before
    public void start() {
        backend.BackendStandIn.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * fromTag tells the page which caller opened it: 56 for the stage's live list and 57 for the
     * live list, as the tests use them. The id 801 later shows up as the courseId extra and in the
     * share link.
     */
    private ProjectLiveDetailH5Activity2 open(int fromTag) {
        ProjectLiveDetailH5Activity2.Companion.start(host, "801", "5", "12", "", "政策形势报告会", "培训中心", fromTag);
        return Robolectric.buildActivity(ProjectLiveDetailH5Activity2.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void joinsTheLiveAndPlaysItsRecordings() throws Exception {
        ProjectLiveDetailH5Activity2 page = open(56); // as the stage's live list opens it
        WebView web = page.findViewById(R.id.webMain);
        WebViewClient links = shadowOf(web).getWebViewClient();
        ShadowActivity shadow = shadowOf(page);

        // Calling shouldOverrideUrlLoading directly needs no loaded web page; with identity=1 and
        // liveType=0 the link must start NewLiveActivity.
        links.shouldOverrideUrlLoading(web, "haleyaction://clickToLiving?identity=1&liveType=0");
        // The start can follow a request's answer, so the test waits on peek, which leaves the
        // intent in place for the get that follows.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent live = shadow.getNextStartedActivity();
        assertEquals(NewLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("801", live.getStringExtra("courseId"));

        // Recording r1 resolves to a stream whose file name is the record id, r1.m3u8.
        links.shouldOverrideUrlLoading(web, "haleyaction://clickRecordId?recordId=r1");
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent replay = shadow.getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("http://video.example/l1/r1.m3u8", replay.getStringExtra("htmlUrl"));

        links.shouldOverrideUrlLoading(web, "haleyaction://clickRecordId?recordId=r2"); // no video yet
        waitFor(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sharesTheLive() throws Exception {
        MyApplication.getInstance().initSdks(); // as the start screen does once the privacy terms are accepted
        ProjectLiveDetailH5Activity2 page = open(57); // as the live list opens it
        page.findViewById(R.id.flRight).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("政策形势报告会", JShareInterface.getLastShare().getTitle());
        // The share link must carry the live id 801 in its path.
        assertEquals(true, JShareInterface.getLastShare().getUrl().contains("/live/desc/share/h5/801/2/"));
    }

    /** The older live page (no caller; started with its extras): its links open the live stream and a recording. */
    @Test
    public void theOlderPageOpensTheLiveAndARecording() throws Exception {
        // The older page takes liveId and liveName directly as extras, with no start helper.
        Intent intent = new Intent(host, ProjectLiveDetailH5Activity.class).putExtra("liveId", "801").putExtra("liveName", "政策形势报告会");
        ProjectLiveDetailH5Activity page = Robolectric.buildActivity(ProjectLiveDetailH5Activity.class, intent).setup().get();
        WebViewClient links = shadowOf(page.webMain).getWebViewClient();
        ShadowActivity shadow = shadowOf(page);

        // This link carries no parameters, so the live stream's address must come from the page
        // itself.
        links.shouldOverrideUrlLoading(page.webMain, "haleyaction://clickLivingUrl");
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals("http://video.example/l1/live.m3u8", shadow.getNextStartedActivity().getStringExtra("htmlUrl"));
        // A numeric record id maps the same way as in the newer page, to 7.m3u8.
        links.shouldOverrideUrlLoading(page.webMain, "haleyaction://clickRecordId?recordId=7");
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent replay = shadow.getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("http://video.example/l1/7.m3u8", replay.getStringExtra("htmlUrl"));
    }
}
