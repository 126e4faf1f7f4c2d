/*
 * Takes one LiveActivity through three steps. First comes the unfiltered course list and a tap
 * into a live page. Then the state filter is set to finished. Last is a search whose result is
 * handed back with receiveResult. Each step changes live.courses, so the waits check its size and
 * ids (3, then one course with id 503, then none). SearchActivity is built separately, and its
 * result intent is passed back by hand.
 */
package com.zalvodex.guorentong.myapplication.live;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.firstPage.FirstPageFragment;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Live courses from the home tab: the list (a course opens its live page), the state filter and the search (live_list.json). */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void listsFiltersByStateAndSearches() throws Exception {
        backend.BackendStandIn.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FirstPageFragment home = new FirstPageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        home.requireView().findViewById(R.id.tv_entry_live).performClick();
        // The intent recorded by the home tab's tap is what builds the page.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> live.courses.size() == 3);
        // Rows are attached only after a layout pass, so the child count is awaited apart from the
        // data.
        waitFor(() -> live.courseRecyclerView.getChildCount() > 1);
        assertTrue(live.courseRecyclerView.getHeight() > 600); // the list fills the page under the title and filter bars
        waitFor(() -> ((android.view.ViewGroup) live.titleBackLayout).getChildAt(0).getWidth() > 0); // the back arrow shows
        app.util.ClickUtils.lastClickTime = 0;
        // The offset by getHeaderCount skips header rows, so the first course row is tapped rather
        // than a header.
        live.courseRecyclerView.getChildAt(live.headerFooterAdapter.getHeaderCount()).performClick(); // a course's live page
        Intent detail = shadowOf(live).getNextStartedActivity();
        assertEquals(ProjectLiveDetailH5Activity2.class.getName(), detail.getComponent().getClassName());
        // The live id travels as a string extra, not a number.
        assertEquals("501", detail.getStringExtra("liveId"));

        live.filterText.performClick();
        // Checking the radio group selects the finished state; the choice is applied when tv_ok is
        // tapped.
        live.projectStateGroup.check(R.id.rb_select_finish);
        live.filterPopupView.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> live.courses.size() == 1 && live.courses.get(0).getId() == 503);

        live.saveLayout.performClick();
        // The search is started for a result, so its intent is read with
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult search = shadowOf(live).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        SearchActivity searchPage = Robolectric.buildActivity(SearchActivity.class, search.intent).setup().get();
        ((EditText) searchPage.findViewById(R.id.et_search)).setText("党史");
        searchPage.findViewById(R.id.tv_search).performClick();
        // Tapping search must finish SearchActivity with a result.
        assertTrue(searchPage.isFinishing());
        // Passes the search page's result intent to live as if the search had returned on its own.
        shadowOf(live).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(searchPage).getResultIntent());
        // 党史 is going, not finished: nothing is left
        waitFor(() -> live.emptyContainer.getVisibility() == View.VISIBLE
                && live.getString(R.string.no_content_new).equals(live.emptyText2.getText().toString()));
        assertTrue(live.courses.isEmpty()); // no row of the earlier list stays under the empty page
    }
}
