/*
 * Walks the open-studio list from the home tab's studio entry in one long test. The list loads two
 * studios; a like while logged out opens the login screen, and once a token is stored and the
 * screen comes back to the front, the list reloads and a like raises the count to 9. A row tap
 * then opens the studio's H5 page, and a search round trip through SearchActivity narrows the list
 * to one studio and shows the result label. Sleeps and a ClickUtils reset keep each tap outside
 * the fast-click window, and a manual layout after each data change rebinds the rows.
 */
package com.zalvodex.guorentong.myapplication.studio;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.FirstPageFragment;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.util.StringUtils;

/** Open studios from the home tab: the list, a like (login first), a studio's page, a search. */
@RunWith(RobolectricTestRunner.class)
public class OpenStudioListActivityTest {

    @Test
    public void listsLikesOnceLoggedInAndOpensAStudio() throws Exception {
        backend.BackendStandIn.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FirstPageFragment home = new FirstPageFragment();
        // commitNow attaches the fragment at once, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The entry tap only records an Intent; the list screen is built from it next.
        home.requireView().findViewById(R.id.tv_entry_studio).performClick();
        ActivityController<OpenStudioListActivity> screen = Robolectric.buildActivity(OpenStudioListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        OpenStudioListActivity list = screen.get();
        waitFor(() -> list.orgList.size() == 2);
        RecyclerView rv = list.rvStudio;
        // A fixed 1080 by 1920 layout makes the RecyclerView create its rows; without it
        // getChildAt returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Studio rows come after the header views, so the first studio is the child at index
        // getHeaderCount.
        int row = list.adapter.getHeaderCount();

        rv.getChildAt(row).findViewById(R.id.fl_support).performClick();
        // With no token stored, the like leads to the login screen.
        assertEquals(StringUtils.LOGIN_ACTIVITY, shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        User.getInstance().storeUserToken(list, "token-student01"); // logged in, back on the list: it reloads
        // The reload is detected by identity: orgList must be replaced by a new list object,
        // whatever its size.
        Object before = list.orgList;
        // A full pause, stop, restart, start and resume cycle plays the return from the login
        // screen.
        screen.pause().stop().restart().start().resume();
        waitFor(() -> list.orgList != before);
        Thread.sleep(700); // taps closer than 600 ms count as one (ClickUtils.isFastClick)
        // Laid out again so the row shows the reloaded data before its like button is tapped.
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(row).findViewById(R.id.fl_support).performClick();
        waitFor(() -> list.orgList.get(0).getPraiseNum() == 9);
        // Laid out again so the row text shows the new count of 9.
        rv.layout(0, 0, 1080, 1920);
        assertEquals("9", ((TextView) rv.getChildAt(row).findViewById(R.id.tv_support)).getText().toString());

        Thread.sleep(700);
        // Tapping the row itself, not its like button, opens the studio page.
        rv.getChildAt(row).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(StudioDescH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("s601", page.getStringExtra("studioId"));

        // Here the throttle is reset directly instead of sleeping before the search tap.
        app.util.ClickUtils.lastClickTime = 0;
        list.saveLayout.performClick(); // search: the keyword typed there filters the list
        // Search is started for a result, so its Intent is taken with
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult search = shadowOf(list).getNextStartedActivityForResult();
        SearchActivity searchPage = Robolectric.buildActivity(SearchActivity.class, search.intent).setup().get();
        ((EditText) searchPage.findViewById(R.id.et_search)).setText("班主任");
        searchPage.findViewById(R.id.tv_search).performClick();
        // Robolectric does not deliver the result by itself; receiveResult hands the search page's
        // result Intent back to the list.
        shadowOf(list).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(searchPage).getResultIntent());
        // Only s602 remains after filtering by the typed keyword.
        waitFor(() -> list.orgList.size() == 1 && "s602".equals(list.orgList.get(0).getId()));
        assertEquals(View.VISIBLE, list.tvResult.getVisibility());
    }
}
