package com.zalvodex.guorentong.myapplication.live;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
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

import app.util.ApiUrls;

/** The home tab's live-course module: its list, a course's H5 detail page, and a reply video the page links to. */
@RunWith(RobolectricTestRunner.class)
public class MainLiveFragmentTest {

    @Test
    public void listsOpensTheDetailPageAndAReplyVideoLinkedFromIt() throws Exception {
        backend.BackendStandIn.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FirstPageFragment home = new FirstPageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        MainLiveFragment live = (MainLiveFragment) home.getChildFragmentManager().findFragmentById(R.id.fl_home_live);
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
    }
}
