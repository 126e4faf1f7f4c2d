/*
 * Opens the notice list in three variants, chosen by the notice_from_firstPage extra and, for an
 * open class, a courseId. Each check confirms that the first row's title, and the noticeId its
 * click passes on, match the data the backend returns. The first test also builds the notice page
 * from the captured intent. It then empties the notice data and pulls again to reach the list's
 * empty state.
 */
package com.zalvodex.guorentong.myapplication.project.noticebulletin;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The project's notices (opened from the project home's notice button): the list, and a notice opens its page. */
@RunWith(RobolectricTestRunner.class)
public class NoticeBulletinListActivityTest {
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void listsTheNoticesAndOpensOne() throws Exception {
        backend.BackendStandIn.start();
        // Value 6 is the variant the project home's notice button uses; the other test uses 7
        // together with a courseId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeBulletinListActivity.class)
                .putExtra("notice_from_firstPage", 6);
        NoticeBulletinListActivity activity = Robolectric.buildActivity(NoticeBulletinListActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.notice_bulletin_recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() >= 2);
        // Waits for attached rows, not only a count, because the width check reads child 0.
        waitFor(() -> rows.getChildCount() > 1);
        assertEquals(rows.getWidth(), rows.getChildAt(0).getWidth()); // on a phone a notice spans the list
        assertTrue(rows.getHeight() > 600); // and the list, in its pull-to-refresh, fills the page under the title
        // Laying the list out by hand binds position 0, so its holder can be read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("关于第二阶段集中面授的通知", ((TextView) first.findViewById(R.id.noticeBulletin_title)).getText().toString());
        first.performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Html5CurrencyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("n1", opened.getStringExtra("noticeId"));
        // Builds the notice page from the very intent the click produced, so the page receives
        // noticeId n1.
        Html5CurrencyActivity page = Robolectric.buildActivity(Html5CurrencyActivity.class, opened).setup().get();
        waitFor(() -> ((android.view.ViewGroup) page.findViewById(R.id.title_back)).getChildAt(0).getWidth() > 0); // the back arrow shows

        // the notices withdrawn, a pull empties the list and tells there are none
        backend.BackendStandIn.data("notice_bulletin.json").add("data", new com.google.gson.JsonArray());
        activity.onRefresh();
        // Both must hold: no content items left in the adapter, and the empty-state layout on
        // screen.
        waitFor(() -> activity.adapter.getContentItemCount() == 0 && activity.mRlEmpty.isShown());
    }

    /** The platform's notices (from the home page's link) and an open class's notices (its "more"), each opening its notice. */
    @Test
    public void listsTheHomeAndOpenClassNotices() throws Exception {
        backend.BackendStandIn.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The home page's link starts the platform variant on the host; that intent is taken at
        // the starts array below.
        app.util.LinkRouter.getInstance().openLink("haleyaction://clickTzgg", host);
        Intent fromOpenClass = new Intent(host, NoticeBulletinListActivity.class).putExtra("notice_from_firstPage", 7).putExtra("courseId", "301");
        // Each pair holds the first notice's title and the noticeId its click must pass, in the
        // same order as starts.
        String[][] expected = {{"平台寒假期间服务安排", "pn1"}, {"第一章视频已更新", "n1"}};
        Intent[] starts = {Shadows.shadowOf(host).getNextStartedActivity(), fromOpenClass};
        for (int i = 0; i < 2; i++) {
            NoticeBulletinListActivity activity = Robolectric.buildActivity(NoticeBulletinListActivity.class, starts[i]).setup().get();
            RecyclerView rows = activity.findViewById(R.id.notice_bulletin_recyclerView);
            waitFor(() -> rows.getAdapter().getItemCount() >= 1);
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 3000);
            View first = rows.findViewHolderForAdapterPosition(0).itemView;
            assertEquals(expected[i][0], ((TextView) first.findViewById(R.id.noticeBulletin_title)).getText().toString());
            // Zeroed on each pass, so the second list's click starts with no earlier click
            // recorded.
            app.util.ClickUtils.lastClickTime = 0;
            first.performClick();
            assertEquals(expected[i][1], Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("noticeId"));
        }
    }
}
