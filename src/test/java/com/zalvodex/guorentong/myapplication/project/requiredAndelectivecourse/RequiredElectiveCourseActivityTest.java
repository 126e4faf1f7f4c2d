/*
 * Drives RequiredElectiveCourseActivity under Robolectric. Each test builds it from an intent
 * carrying an ExaminationContent under "ExaminationContent_Transmit" and a ProjectStage under
 * "projectStage". It then waits with waitFor for the rows and progress, which arrive after
 * setup(), before asserting. The tests cover the progress texts and page layout, the rule dialog,
 * the module and state filters, the elective category popup, and what a tap on each kind of course
 * row starts or toasts. ClickUtils.lastClickTime is static and shared by every tap, so tests
 * either zero it or sleep past its 600 ms window between taps.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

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
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A stage's required courses, opened as the project home opens them (content type 1). */
@RunWith(RobolectricTestRunner.class)
public class RequiredElectiveCourseActivityTest {
    /**
     * ClickUtils keeps the last tap's time in a static field, which outlives a test: the tap that ends one test and
     * the first tap of the next come closer than its 600 ms window on a fast machine, and that tap would be dropped.
     */
    @Before
    public void forgetEarlierTaps() {
        app.util.ClickUtils.lastClickTime = 0;
    }


    /**
     * A required-course item on a stage whose progressState is "2". The page still lists and
     * measures the courses, but a tap on one only toasts that the stage has ended.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void listsTheCoursesAndKeepsThemShutOnceTheStageHasEnded() throws Exception {
        backend.BackendStandIn.start();
        ExaminationContent content = new ExaminationContent(11, 5, "1", "必修课", "3", "0", "0", 0, "1", "0", 0);
        ProjectStage stage = new ProjectStage();
        // "2" is the value this test treats as an ended stage; the tests that open courses use
        // "1".
        stage.progressState = "2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequiredElectiveCourseActivity.class)
                .putExtra("ExaminationContent_Transmit", content).putExtra("projectStage", stage);
        RequiredElectiveCourseActivity activity = Robolectric.buildActivity(RequiredElectiveCourseActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.requiredElective_recyclerView);
        // The adapter count is checked first because it grows only once the course list has
        // loaded; before that it holds just the footer.
        waitFor(() -> rows.getAdapter().getItemCount() == 5); // four courses and the footer
        TextView finished = activity.findViewById(R.id.tv_finish);
        // Both texts are awaited together because they can fill in at different moments. 45 of the
        // 110 required minutes is 40.9%, and the page shows 40%, so the fraction is dropped rather
        // than rounded up to 41.
        waitFor(() -> finished.getText().toString().equals("完成45分钟") && "40%".equals(((TextView) activity.findViewById(R.id.tv_rate)).getText().toString()));
        assertEquals("要求110分钟", ((TextView) activity.findViewById(R.id.tv_require)).getText().toString()); // the four courses' minutes
        assertEquals("获得1学时", ((TextView) activity.findViewById(R.id.tv_achieve)).getText().toString()); // an hour per 45 minutes
        // Positions and heights are read only once rows are attached; before the first layout pass
        // the list has no children and its height is not final.
        waitFor(() -> rows.getChildCount() > 1);
        View title = activity.findViewById(R.id.title_name), page = activity.findViewById(android.R.id.content);
        int[] titleAt = new int[2], listAt = new int[2];
        title.getLocationInWindow(titleAt);
        rows.getLocationInWindow(listAt);
        assertTrue(titleAt[1] + title.getHeight() <= listAt[1] && rows.getHeight() > page.getHeight() / 2); // the title over the list, which fills the page
        // The list's bottom edge must reach the content area's bottom edge exactly, so nothing is
        // laid out below it.
        assertEquals(page.getHeight(), listAt[1] + rows.getHeight());
        // A forced layout in a 1000×3000 box attaches every row at once, so
        // findViewHolderForAdapterPosition(0) returns a holder instead of null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("新时代政策理论", ((TextView) first.findViewById(R.id.course_title_textView)).getText().toString());
        assertEquals("主讲人：王老师等", ((TextView) first.findViewById(R.id.host_man)).getText().toString());

        // No sleep or reset is needed here, because forgetEarlierTaps zeroed the click time and
        // this is the test's first tap.
        first.performClick();
        assertEquals("阶段已结束", ShadowToast.getTextOfLatestToast());
    }

    /** The ⓘ beside the progress tells how minutes studied turn into hours, with the item's numbers. */
    @Test
    public void theRuleTellsTheMinutesAndHours() throws Exception {
        backend.BackendStandIn.start();
        ExaminationContent content = new ExaminationContent(11, 5, "1", "必修课", "3", "0", "0", 0, "1", "0", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequiredElectiveCourseActivity.class)
                .putExtra("ExaminationContent_Transmit", content).putExtra("projectStage", new ProjectStage());
        RequiredElectiveCourseActivity activity = Robolectric.buildActivity(RequiredElectiveCourseActivity.class, intent).setup().get();
        waitFor(() -> activity.studyProgress != null);
        // attentionImage is reached as a field because the dialog it opens is read back through
        // ShadowDialog.getLatestDialog().
        activity.attentionImage.performClick();
        TextView rule = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_score_desc);
        assertEquals("每学习45分钟获得1学时，上不封顶", rule.getText().toString());
    }

    /** Picking 政策理论, then 业务能力, lists that module's courses only. */
    @Test
    public void theModuleFilterListsThatModulesCourses() throws Exception {
        backend.BackendStandIn.start();
        ExaminationContent content = new ExaminationContent(11, 5, "1", "必修课", "3", "0", "0", 0, "1", "0", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequiredElectiveCourseActivity.class)
                .putExtra("ExaminationContent_Transmit", content).putExtra("projectStage", new ProjectStage());
        RequiredElectiveCourseActivity activity = Robolectric.buildActivity(RequiredElectiveCourseActivity.class, intent).setup().get();
        // Both the module list and the four courses must have loaded. Otherwise the dialog would
        // have no entries, or a late course load could overwrite the filtered list.
        waitFor(() -> !activity.modules.isEmpty() && activity.courses.size() == 4);
        String[][] modules = {{"政策理论", "新时代政策理论", "依法行政实务"}, {"业务能力", "公文写作", "应急演练VR实训"}};
        for (int m = 0; m < modules.length; m++) {
            // Each round taps twice (the filter, then a module) well inside 600 ms. Zeroing the
            // time before the filter tap keeps it from being dropped as too close to the previous
            // round's module tap.
            app.util.ClickUtils.lastClickTime = 0;
            activity.findViewById(R.id.right_click_textView).performClick();
            // getView builds a fresh, detached row for position m. Its performClick still selects
            // the module, so the row views carry their own click handling rather than relying on
            // the ListView's item click.
            TextView module = (TextView) activity.dialogListView.getAdapter().getView(m, null, activity.dialogListView);
            assertEquals(modules[m][0], module.getText().toString());
            module.performClick();
            String[] names = modules[m];
            // Each module holds exactly two of the four courses, in this order; for 业务能力 that is
            // 公文写作 then 应急演练VR实训.
            waitFor(() -> activity.courses.size() == 2 && names[1].equals(activity.courses.get(0).getName()) && names[2].equals(activity.courses.get(1).getName()));
        }
    }

    /** The elective item's page shows its own progress: 45 of the 60 minutes it asks for. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void showsTheElectiveItemsOwnProgress() throws Exception {
        backend.BackendStandIn.start();
        ExaminationContent content = new ExaminationContent(21, 5, "2", "选修课", "60", "0", "0", 0, "1", "0", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequiredElectiveCourseActivity.class)
                .putExtra("ExaminationContent_Transmit", content).putExtra("projectStage", new ProjectStage());
        RequiredElectiveCourseActivity activity = Robolectric.buildActivity(RequiredElectiveCourseActivity.class, intent).setup().get();
        TextView rate = activity.findViewById(R.id.tv_rate);
        waitFor(() -> "75%".equals(rate.getText().toString()));
        assertEquals("要求[60]分钟", marked(activity.findViewById(R.id.tv_require))); // each line's number coloured, and only it
        assertEquals("完成[45]分钟", marked(activity.findViewById(R.id.tv_finish)));
        assertEquals("获得[1]学时", marked(activity.findViewById(R.id.tv_achieve)));
    }

    /**
     * An elective item on a running stage lists the two electives already chosen. The centre label
     * sums their minutes, and the left label opens a category popup that narrows the list.
     */
    @Test
    public void listsTheElectivesWithTheChosenMinutes() throws Exception {
        backend.BackendStandIn.start();
        ExaminationContent content = new ExaminationContent(21, 5, "2", "选修课", "60", "0", "0", 0, "1", "0", 0);
        ProjectStage stage = new ProjectStage();
        stage.progressState = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequiredElectiveCourseActivity.class)
                .putExtra("ExaminationContent_Transmit", content).putExtra("projectStage", stage);
        RequiredElectiveCourseActivity activity = Robolectric.buildActivity(RequiredElectiveCourseActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.requiredElective_recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 3); // two electives and the footer
        // Two electives already chosen come to 75 minutes. SelectiveChooseActivityTest shows them
        // as 45 and 30 minutes when picked.
        assertEquals("(已选75分钟)", ((TextView) activity.findViewById(R.id.center_click_textView)).getText().toString());

        // the category filter offers the stage's categories; picking one lists only its electives
        activity.findViewById(R.id.left_click_textView).performClick();
        // On the elective page the left filter is a PopupWindow, not the dialog the required page
        // uses, so its list is fetched through the application shadow's latest popup.
        android.widget.ListView categories = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        assertEquals(2, categories.getAdapter().getCount());
        // Item 1 is the second of the two categories. After the pick the adapter drops to one
        // elective plus the footer, and the left label takes the category's name.
        categories.performItemClick(null, 1, 1);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("应急管理", ((TextView) activity.findViewById(R.id.left_click_textView)).getText().toString());
    }

    /**
     * Four required courses, one of each kind, on a running stage: a plain course starts
     * ProjectCourseStudyActivity, an unpublished one toasts, a third-party one opens its page URL,
     * and a VR one opens its VR address.
     */
    @Test
    public void opensEachKindOfCourseAndRefusesOneTakenOff() throws Exception {
        backend.BackendStandIn.start();
        ExaminationContent content = new ExaminationContent(11, 5, "1", "必修课", "3", "0", "0", 0, "1", "0", 0);
        ProjectStage stage = new ProjectStage();
        // "1" keeps the stage open, so taps reach the per-course handling instead of the
        // ended-stage toast.
        stage.progressState = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequiredElectiveCourseActivity.class)
                .putExtra("ExaminationContent_Transmit", content).putExtra("projectStage", stage);
        RequiredElectiveCourseActivity activity = Robolectric.buildActivity(RequiredElectiveCourseActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.requiredElective_recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(activity);
        // The start can come after the tap returns, so it is awaited with peek.
        // getNextStartedActivity then removes it, so the later peeks see only the starts that
        // follow.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(ProjectCourseStudyActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        Thread.sleep(650); // taps closer than 600 ms are dropped
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second course is refused with a toast and starts nothing, so the next peek still
        // finds no stale intent.
        waitFor(() -> "未发布或已下架".equals(ShadowToast.getTextOfLatestToast()));

        // a third-party course opens its page in the course browser; a VR course opens its VR address
        Thread.sleep(650);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        // The third-party course's address travels as the "htmlUrl" extra of the started intent.
        assertEquals("https://course.example/503", shadow.getNextStartedActivity().getStringExtra("htmlUrl"));
        Thread.sleep(650);
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        // The VR course is started with its address as the intent's data URI rather than as an
        // extra.
        assertEquals("https://vr.example/course/504", shadow.getNextStartedActivity().getDataString());
    }

    /** 业务能力, then 已完成 (none of its courses is done): 暂无内容 takes the rows' place, and 全部 lists them again. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aStateWithNoCoursesShowsNoContentAndAllListsThemAgain() throws Exception {
        backend.BackendStandIn.start();
        ExaminationContent content = new ExaminationContent(11, 5, "1", "必修课", "3", "0", "0", 0, "1", "0", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequiredElectiveCourseActivity.class)
                .putExtra("ExaminationContent_Transmit", content).putExtra("projectStage", new ProjectStage());
        RequiredElectiveCourseActivity activity = Robolectric.buildActivity(RequiredElectiveCourseActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.requiredElective_recyclerView);
        // Waiting for modules keeps the right-hand dialog from opening with no entries.
        waitFor(() -> !activity.modules.isEmpty() && rows.getAdapter().getItemCount() == 5); // four courses and the footer
        activity.findViewById(R.id.right_click_textView).performClick();
        activity.dialogListView.getAdapter().getView(1, null, activity.dialogListView).performClick(); // 业务能力
        // Two 业务能力 courses plus the footer are three attached children.
        waitFor(() -> rows.getChildCount() == 3);

        app.util.ClickUtils.lastClickTime = 0;
        // On this required page the left filter also opens the dialog held in dialogListView,
        // where the elective page uses a popup. Position 3 is 已完成, and position 0 is 全部.
        activity.findViewById(R.id.left_click_textView).performClick();
        activity.dialogListView.getAdapter().getView(3, null, activity.dialogListView).performClick(); // 已完成
        waitFor(() -> "暂无内容".equals(activity.mTvEmpty.getText().toString()));
        rows.requestLayout(); // the list's next layout pass, which anything in it asks for (a cover that arrives, the footer)
        // Idling the main looper runs the layout pass requested above, so mTvEmpty gets a real
        // height before isShown and getHeight are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.mTvEmpty.isShown() && activity.mTvEmpty.getHeight() > 0);
        assertEquals(1, rows.getChildCount()); // the footer only

        app.util.ClickUtils.lastClickTime = 0;
        activity.findViewById(R.id.left_click_textView).performClick();
        activity.dialogListView.getAdapter().getView(0, null, activity.dialogListView).performClick(); // 全部
        // The rows come back and the empty text hides again.
        waitFor(() -> rows.getChildCount() == 3 && !activity.mTvEmpty.isShown());
        // The first row is 公文写作, not 新时代政策理论, which proves the module filter 业务能力 still applies
        // after the state filter returns to 全部.
        assertEquals("公文写作", ((TextView) rows.getChildAt(0).findViewById(R.id.course_title_textView)).getText().toString());
    }
}
