package com.zalvodex.guorentong.myapplication.live;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.firstPage.FirstPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.bridge.JsBridge;
import app.util.ApiUrls;

/** The home tab's live-course module: its list, a course's H5 detail page (its share button), and the videos the page links to or hands over. */
@RunWith(RobolectricTestRunner.class)
public class MainLiveFragmentTest {

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void listsOpensTheDetailPageAndTheVideosItLeadsTo() throws Exception {
        backend.BackendStandIn.start();
        MainLiveFragment live = homeLive();
        FragmentActivity host = live.requireActivity();
        // Waiting for a view holder at position 0 ensures the row is laid out, not just that the
        // data arrived.
        waitFor(() -> live.courses.size() == 3 && live.mRlEmpty.getVisibility() == View.GONE
                && live.recyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals(live.recyclerView.getWidth(), live.recyclerView.getChildAt(0).getWidth()); // on a phone a live spans the list

        Thread.sleep(700); // taps closer than 600 ms count as one (ClickUtils.isFastClick)
        live.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        // The tapped course travels as a serializable LiveCourse; id 501 is the first of the
        // three.
        assertEquals(501, ((LiveCourse) detail.getSerializableExtra("toLiveDetail")).getId());
        Html5CurrencyActivity page = Robolectric.buildActivity(Html5CurrencyActivity.class, detail).setup().get();
        // The page must load exactly the URL that liveDetailUrl builds for course 501.
        assertEquals(ApiUrls.getInstance().liveDetailUrl(page, 501), shadowOf(page.webView).getLastLoadedUrl());

        // The client handles the haleyaction scheme; clickplayReply with id c7 and courseId 501
        // must start a replay page for that course.
        shadowOf(page.webView).getWebViewClient()
                .shouldOverrideUrlLoading(page.webView, "haleyaction://clickplayReply?id=c7&courseId=501");
        CCLiveDetailActivity video = Robolectric.buildActivity(CCLiveDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals(video.getString(R.string.course_reply), video.titleNameTextView.getText().toString());
        // The replay page must load the URL courseReplyVideoDetailUrl builds from the same two
        // values.
        assertEquals(ApiUrls.getInstance().courseReplyVideoDetailUrl(video, "c7", "501"),
                shadowOf(video.webView).getLastLoadedUrl());

        // the page's script hands over a live replay link
        String replay = "https://view.csslcloud.net/o/tplay?roomid=1";
        ((JsBridge) shadowOf(page.webView).getJavascriptInterface("AndroidLiveDetail")).transmitAndroid(replay);
        // The bridge registered as AndroidLiveDetail starts its own CCLiveDetailActivity, which
        // must load the handed-over link unchanged.
        CCLiveDetailActivity player = Robolectric.buildActivity(CCLiveDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals(replay, shadowOf(player.webView).getLastLoadedUrl());
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsTheList() throws Exception {
        String base = backend.BackendStandIn.start();
        // The base URL returned by start is reused, so only the path differs from the answering
        // one.
        ApiUrls.api_base = base + "/down/api_base"; // the backend answers no list (404)
        MainLiveFragment live = homeLive();
        try {
            // A visible retry button marks the failed state, and the empty text must then be the
            // load-fail string.
            waitFor(() -> live.net_freshButton.getVisibility() == View.VISIBLE);
            assertEquals(live.getString(R.string.load_fail), live.mTvEmpty.getText().toString());
        } finally {
            backend.BackendStandIn.start(); // answering again (also for the tests that follow)
        }
        Thread.sleep(700); // taps closer than 600 ms count as one (ClickUtils.isFastClick)
        // This retry runs after the backend answers again, so it must fill the list and hide the
        // empty view.
        live.net_freshButton.performClick();
        waitFor(() -> live.courses.size() == 3 && live.recycle_view_Layout.getVisibility() == View.VISIBLE
                && live.mRlEmpty.getVisibility() == View.GONE);
    }

    /** The live detail page and the project detail/introduce pages show their top row rl_top; a 分享 in it is tv_share, the view that shares (which the page's own rule keeps hidden). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theOnlyShareLabelThePagesShowIsTheShareButton() throws Exception {
        backend.BackendStandIn.start();
        // Each pass builds a fresh page for one event; the extras cover what all three page kinds
        // read, so one intent shape serves each.
        for (int event : new int[] {R.string.live_detail, R.string.project_simple_detail, R.string.project_simple_introduce}) {
            Intent intent = new Intent().putExtra("Events", event).putExtra("toLiveDetail", new LiveCourse(501)).putExtra("projectID", 101L);
            Html5CurrencyActivity page = Robolectric.buildActivity(Html5CurrencyActivity.class, intent).setup().get();
            if (event == R.string.live_detail) { // the live page's script hides, then shows its share button
                // isShareBtn=0 must hide the whole top row, not only the button.
                shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "haleyaction://clickonShareBtn?isShareBtn=0");
                assertFalse(page.rlTop.isShown());
                shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "haleyaction://clickonShareBtn?isShareBtn=1");
            }
            // isShown also needs every ancestor to be visible, so this checks the row is really on
            // screen.
            assertTrue(page.rlTop.isShown() && page.ivH5Back.isShown());
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            page.getWindow().getDecorView().findViewsWithText(found, "分享", View.FIND_VIEWS_WITH_TEXT);
            // Hidden views holding the text are ignored, and allMatch on an empty stream passes,
            // so a page with no visible share label also succeeds.
            assertTrue(found.stream().filter(View::isShown).allMatch(v -> v == page.tvShare));
        }
    }

    /**
     * commitNow attaches FirstPageFragment synchronously; the live module is then its child
     * fragment in fl_home_live, and the cast fails if that container holds anything else.
     */
    private static MainLiveFragment homeLive() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FirstPageFragment home = new FirstPageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return (MainLiveFragment) home.getChildFragmentManager().findFragmentById(R.id.fl_home_live);
    }
}
