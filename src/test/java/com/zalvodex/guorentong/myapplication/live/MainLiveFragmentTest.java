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

import app.bridge.JsBridge;
import app.util.ApiUrls;

/** The home tab's live-course module: its list, a course's H5 detail page (its share button, which the page shows or hides), and the videos the page links to or hands over. */
@RunWith(RobolectricTestRunner.class)
public class MainLiveFragmentTest {

    @Test
    public void listsOpensTheDetailPageAndTheVideosItLeadsTo() throws Exception {
        backend.BackendStandIn.start();
        MainLiveFragment live = homeLive();
        FragmentActivity host = live.requireActivity();
        waitFor(() -> live.courses.size() == 3 && live.mRlEmpty.getVisibility() == View.GONE
                && live.recyclerView.findViewHolderForAdapterPosition(0) != null);

        Thread.sleep(700); // taps closer than 600 ms count as one (ClickUtils.isFastClick)
        live.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(501, ((LiveCourse) detail.getSerializableExtra("toLiveDetail")).getId());
        Html5CurrencyActivity page = Robolectric.buildActivity(Html5CurrencyActivity.class, detail).setup().get();
        assertEquals(ApiUrls.getInstance().liveDetailUrl(page, 501), shadowOf(page.webView).getLastLoadedUrl());

        shadowOf(page.webView).getWebViewClient()
                .shouldOverrideUrlLoading(page.webView, "haleyaction://clickplayReply?id=c7&courseId=501");
        CCLiveDetailActivity video = Robolectric.buildActivity(CCLiveDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals(video.getString(R.string.course_reply), video.titleNameTextView.getText().toString());
        assertEquals(ApiUrls.getInstance().courseReplyVideoDetailUrl(video, "c7", "501"),
                shadowOf(video.webView).getLastLoadedUrl());

        // the page's script hands over a live replay link
        String replay = "https://view.csslcloud.net/o/tplay?roomid=1";
        ((JsBridge) shadowOf(page.webView).getJavascriptInterface("AndroidLiveDetail")).transmitAndroid(replay);
        CCLiveDetailActivity player = Robolectric.buildActivity(CCLiveDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals(replay, shadowOf(player.webView).getLastLoadedUrl());
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsTheList() throws Exception {
        String base = backend.BackendStandIn.start();
        ApiUrls.api_base = base + "/down/api_base"; // the backend answers no list (404)
        MainLiveFragment live = homeLive();
        try {
            waitFor(() -> live.net_freshButton.getVisibility() == View.VISIBLE);
            assertEquals(live.getString(R.string.load_fail), live.mTvEmpty.getText().toString());
        } finally {
            backend.BackendStandIn.start(); // answering again (also for the tests that follow)
        }
        Thread.sleep(700); // taps closer than 600 ms count as one (ClickUtils.isFastClick)
        live.net_freshButton.performClick();
        waitFor(() -> live.courses.size() == 3 && live.recycle_view_Layout.getVisibility() == View.VISIBLE
                && live.mRlEmpty.getVisibility() == View.GONE);
    }

    @Test
    public void theDetailPageShowsAndHidesItsShareButton() throws Exception {
        backend.BackendStandIn.start();
        Intent detail = new Intent().putExtra("Events", R.string.live_detail).putExtra("toLiveDetail", new LiveCourse(501));
        Html5CurrencyActivity page = Robolectric.buildActivity(Html5CurrencyActivity.class, detail).setup().get();
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "haleyaction://clickonShareBtn?isShareBtn=1");
        assertTrue(shows(page, "分享"));
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "haleyaction://clickonShareBtn?isShareBtn=0");
        assertFalse(shows(page, "分享"));
        assertTrue(page.ivH5Back.isShown()); // the page's back key stays
    }

    private static boolean shows(android.app.Activity a, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(View::isShown);
    }

    private static MainLiveFragment homeLive() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FirstPageFragment home = new FirstPageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return (MainLiveFragment) home.getChildFragmentManager().findFragmentById(R.id.fl_home_live);
    }
}
