/*
 * Drives the stage's live-class list and the older live progress page under Robolectric. Each test
 * builds its activity with an ExaminationContent extra, then polls with waitFor until the
 * asynchronously loaded rows, numbers or dialog appear before asserting on them. Where a test
 * reads a row, it first lays the RecyclerView out by hand so that row's view holder exists. Where
 * a click starts a page, it checks the intent that the activity's shadow recorded.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import static com.zalvodex.guorentong.myapplication.project.ProjectATestSupport.marked;
import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A stage's live classes, opened as the project home opens them (content type 10): the list, and a class opens its page. */
@RunWith(RobolectricTestRunner.class)
public class LiveCourseActivityTest {
    /**
     * Builds the same item for every test that calls it, so the required 60 minutes asserted below
     * always come from this item's fifth argument; setup() takes the activity through create,
     * start and resume, so its views exist when it returns.
     */
    private static LiveCourseActivity open() {
        backend.BackendStandIn.start();
        ExaminationContent content = new ExaminationContent(12, 5, "10", "直播课", "60", "0", "0", 0, "1", "0", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCourseActivity.class)
                .putExtra("ExaminationContent_Transmit", content).putExtra("projectState", "1");
        return Robolectric.buildActivity(LiveCourseActivity.class, intent).setup().get();
    }


    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void listsTheLivesAndOpensOne() throws Exception {
        LiveCourseActivity activity = open();
        RecyclerView rows = activity.findViewById(R.id.rv_discuss);
        waitFor(() -> rows.getAdapter().getItemCount() == 3); // two lives and the footer
        // Waits until rows are attached as children, not only counted, because the width check
        // reads child 0.
        waitFor(() -> rows.getChildCount() > 1);
        assertEquals(rows.getWidth(), rows.getChildAt(0).getWidth()); // on a phone a live spans the list
        // Measuring and laying out at 1000 by 3000 binds the first rows, so
        // findViewHolderForAdapterPosition(0) below does not return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("直播中", ((TextView) first.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("已学30分钟", ((TextView) first.findViewById(R.id.tv_study_time)).getText().toString());
        waitFor(() -> "要求[60]分钟".equals(marked(activity.findViewById(R.id.tv_require)))
                && "完成[30]分钟".equals(marked(activity.findViewById(R.id.tv_finish)))); // the item's progress in minutes, each number coloured
        // Traced: 30 of the 60 required minutes, at the rule of 60 minutes per 学时 checked in the
        // next test, gives 30 / 60 = 0.5.
        assertEquals("获得[0.5]学时", marked(activity.findViewById(R.id.tv_achieve)));
        first.performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectLiveDetailH5Activity2.class.getName(), opened.getComponent().getClassName());
    }

    /** The ⓘ beside the progress tells how minutes watched turn into hours, with the item's numbers. */
    @Test
    public void theRuleTellsTheMinutesAndHours() throws Exception {
        // Zeroed so the iv_attention click below starts with no earlier click recorded in
        // ClickUtils.
        app.util.ClickUtils.lastClickTime = 0;
        LiveCourseActivity activity = open();
        // The rule dialog is built from the item's loaded progress, so the click waits until
        // studyProgress is set.
        waitFor(() -> activity.studyProgress != null);
        activity.findViewById(R.id.iv_attention).performClick();
        TextView rule = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_score_desc);
        assertEquals("每学习60分钟获得1学时，上不封顶", rule.getText().toString());
    }

    /** 筛选 opens its menu, and again once it was closed. */
    @Test
    public void theFilterOpensASecondTime() throws Exception {
        LiveCourseActivity activity = open();
        // The second pass proves the menu shows again after dismiss() closed it; lastClickTime is
        // zeroed inside the loop so that both clicks start from no recorded click.
        for (int i = 0; i < 2; i++) {
            app.util.ClickUtils.lastClickTime = 0;
            activity.findViewById(R.id.tv_live_menu).performClick();
            assertTrue(activity.filterMenu.isShowing());
            activity.filterMenu.dismiss();
        }
    }

    /** The older live-class progress page, started with its item: the item's progress numbers load, and again on a pull. */
    @Test
    public void theOlderProgressPageShowsTheItemsNumbers() throws Exception {
        backend.BackendStandIn.start();
        ExaminationContent content = new ExaminationContent(12, 5, "10", "直播课", "60", "0", "0", 0, "1", "0", 0);
        // Unlike open(), this passes no projectState extra, only the item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveClassActivity.class).putExtra("ExaminationContent_Transmit", content);
        LiveClassActivity activity = Robolectric.buildActivity(LiveClassActivity.class, intent).setup().get();
        TextView finished = activity.findViewById(R.id.tv_finish);
        waitFor(() -> finished.getText().toString().contains("30"));
        // Setting the indicator by hand and calling onRefresh() directly replays a pull; the wait
        // passes only once the reload clears the indicator.
        activity.refreshLayout.setRefreshing(true);
        activity.onRefresh();
        waitFor(() -> !activity.refreshLayout.isRefreshing());
    }
}
