/*
 * Drives the diary screens of project 101's item, opened as child 1 of the home's first stage
 * through ProjectATestSupport.openFromProjectHome, on a phone-size screen. DailyRecordActivity
 * lists diaries in rv_discuss. The tests follow its intents into AddCommunicationActivity to write
 * or edit, CommunicationDescActivity to read and comment, CommunicationSecondReplyActivity to
 * delete an answer, and JournalActivity for the older board. Editor results go back to the list
 * through receiveResult, after which the list reloads. The helpers lay out lists and read the
 * first row only once it exists, so the waits poll until data has arrived.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import static com.zalvodex.guorentong.myapplication.project.ProjectATestSupport.marked;
import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.project.ProjectATestSupport;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.AddCommunicationActivity;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationDescActivity;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationSecondReplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Study diaries of a project item (content type 9) on a phone screen: the list, a diary with no content refused, a diary written and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DiaryTest {
    /**
     * ApiClientManager's instance and ClickUtils' last-click time are static and outlive a test;
     * clearing them keeps one test's client and taps from affecting the next.
     */
    @org.junit.Before
    public void resetSingletons() {
        app.api.ApiClientManager.sInstance = null;
        app.util.ClickUtils.lastClickTime = 0;
    }

    @Test
    public void listsDiariesWritesOneAndDeletesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<DailyRecordActivity> list = openDiaries();
        RecyclerView rows = list.get().findViewById(R.id.rv_discuss);

        ProjectATestSupport.tap(list.get().saveLayout); // not within 600 ms of the home's tap
        Intent write = shadowOf(list.get()).getNextStartedActivity();
        AddCommunicationActivity add = Robolectric.buildActivity(AddCommunicationActivity.class, write).setup().get();
        // The editor loads its categories asynchronously; two chips in flowCategory mean they have
        // arrived.
        waitFor(() -> add.flowCategory.getChildCount() == 2);
        add.etTitle.setText("第二周反思");
        Thread.sleep(600); // the app ignores a tap within 600 ms of the last one
        add.saveLayout.performClick();
        // The category is checked before the content: with a title but no category picked, the
        // category refusal shows.
        assertEquals(app.getString(R.string.please_select_category), ShadowToast.getTextOfLatestToast()); // none picked yet
        ProjectATestSupport.tap(add.flowCategory.getChildAt(0));
        ProjectATestSupport.tap(add.saveLayout);
        // Now a category is picked but the content is still empty, so the content refusal shows.
        assertEquals(app.getString(R.string.daily_content_not_null), ShadowToast.getTextOfLatestToast());
        add.etContent.setText("学生提问多了，课堂更活跃。");
        Thread.sleep(600);
        add.saveLayout.performClick();
        // The editor finishes itself once the save succeeds.
        waitFor(add::isFinishing);

        // RESULT_OK is handed back to the list, which then reloads with the new diary first.
        shadowOf(list.get()).receiveResult(write, android.app.Activity.RESULT_OK, null);
        waitFor(() -> "第二周反思".equals(firstTitle(rows)));
        // The new diary is at position 0; tapShown first asserts that the row is on screen.
        tapShown(rows.findViewHolderForAdapterPosition(0).itemView); // it opens with what was written
        CommunicationDescActivity written = Robolectric.buildActivity(CommunicationDescActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        waitFor(() -> "学生提问多了，课堂更活跃。".equals(written.tvDesc.getText().toString()));

        // my diary deleted again, once confirmed
        tapShown(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_delete));
        ProjectATestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // After the delete, the older diary is first again. String.valueOf turns a missing row
        // into "null", so startsWith does not throw.
        waitFor(() -> String.valueOf(firstTitle(rows)).startsWith("第一周反思"));
    }

    /** The item's 考核要求 lines colour only their numbers, and its rules icon tells the hours the item gives. */
    @Test
    public void theRulesIconTellsTheItemsHours() throws Exception {
        DailyRecordActivity list = openDiaries().get();
        // A non-null progressBean shows that the progress has loaded. marked brackets the coloured
        // span, so 要求[2]个 means only the 2 is coloured.
        waitFor(() -> list.progressBean != null && "要求[2]个".equals(marked(list.tvRequire)));
        // No diary is counted yet, so both the finished count and the hours earned read 0.
        assertEquals("完成[0]个 获得[0]学时", marked(list.tvFinish) + " " + marked(list.tvAchieve));
        // ivAttention opens a dialog whose tv_score_desc states the hours the item gives.
        ProjectATestSupport.tap(list.ivAttention);
        assertEquals("完成全部内容获得1学时", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_score_desc)).getText().toString());
    }

    /** My diary edited: the editor opens with its text, and the list shows the changed title. */
    @Test
    public void editsMyDiary() throws Exception {
        ActivityController<DailyRecordActivity> list = openDiaries();
        RecyclerView rows = list.get().findViewById(R.id.rv_discuss);
        // Row 0 is student01's own diary; its fl_edit button opens the editor.
        tapShown(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_edit));
        waitFor(() -> shadowOf(list.get()).peekNextStartedActivity() != null);
        Intent edit = shadowOf(list.get()).getNextStartedActivity();
        AddCommunicationActivity editor = Robolectric.buildActivity(AddCommunicationActivity.class, edit).setup().get();
        // The editor fetches the diary, so the wait ends once the existing text is in etContent.
        waitFor(() -> "这周试着让学生先提问。".equals(editor.etContent.getText().toString()));
        editor.etTitle.setText("第一周反思（修改）");
        ProjectATestSupport.tap(editor.saveLayout);
        waitFor(editor::isFinishing);
        // Handing back RESULT_OK makes the list reload and show the changed title.
        shadowOf(list.get()).receiveResult(edit, android.app.Activity.RESULT_OK, null);
        waitFor(() -> "第一周反思（修改）".equals(firstTitle(rows)));
    }

    /** A diary read from the list and commented on; in a comment's thread my own answer is deleted. */
    @Test
    public void readsADiaryAndCommentsOnIt() throws Exception {
        DailyRecordActivity list = openDiaries().get();
        ProjectATestSupport.tap(((RecyclerView) list.findViewById(R.id.rv_discuss)).findViewHolderForAdapterPosition(0).itemView);
        CommunicationDescActivity diary = Robolectric.buildActivity(CommunicationDescActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView comments = diary.findViewById(R.id.rv_reply);
        // The diary's comments load asynchronously; 写得很实在 is the first until a new one is sent.
        waitFor(() -> "写得很实在".equals(firstText(comments, R.id.tv_content)));
        assertEquals("这周试着让学生先提问。", diary.tvDesc.getText().toString());
        ProjectATestSupport.tap(diary.tvReply);
        // Idling the main looper runs the pending fragment work, so the comment dialog can be
        // found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment comment = (DialogFragment) diary.getSupportFragmentManager().findFragmentByTag("CommunicationDialogFragment");
        ((EditText) comment.getView().findViewById(R.id.et_quiz_content)).setText("很受启发");
        ProjectATestSupport.tap(comment.getView().findViewById(R.id.tv_send));
        // The new comment appears first, which moves 写得很实在 to position 1.
        waitFor(() -> "很受启发".equals(firstText(comments, R.id.tv_content)));

        // Position 1 is the earlier comment, 写得很实在, whose thread opens.
        ProjectATestSupport.tap(comments.findViewHolderForAdapterPosition(1).itemView);
        CommunicationSecondReplyActivity thread = Robolectric.buildActivity(CommunicationSecondReplyActivity.class,
                shadowOf(diary).getNextStartedActivity()).setup().get();
        RecyclerView answers = thread.findViewById(R.id.rv_reply);
        waitFor(() -> "谢谢指点".equals(firstText(answers, R.id.tv_content)));
        ProjectATestSupport.tap(answers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete));
        ProjectATestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // Once 谢谢指点 is deleted, the next answer, 不客气, becomes the first.
        waitFor(() -> "不客气".equals(firstText(answers, R.id.tv_content)));
    }

    /** A category with no diaries (听课记录): the empty view, not the other category's diary, loading or 加载失败. */
    @Test
    public void aCategoryWithNoDiariesShowsTheEmptyView() throws Exception {
        DailyRecordActivity list = openDiaries().get();
        // The wait on isEnabled holds the tap back until the category menu accepts it.
        waitFor(() -> list.flCategoryMenu.isEnabled());
        // The daily menu must be on screen with a size, not only set visible.
        assertTrue(list.flDailyMenu.getGlobalVisibleRect(new Rect()));
        tapShown(list.flCategoryMenu);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview)).performItemClick(null, 1, 1);
        waitFor(() -> list.emptyView.isShown() && list.emptyView.getGlobalVisibleRect(new Rect()));
        // The empty view must stand alone: neither the list nor the loading or error view may show
        // with it.
        assertFalse(list.findViewById(R.id.rv_discuss).isShown() || list.loadingView.isShown() || list.errorView.isShown());
    }

    /** The older diary board (no opener; started as the host would): its diaries, narrowed to a category picked. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void browsesTheOlderBoardByCategory() throws Exception {
        // openDiaries runs first to start BackendStandIn, sign student01 in and store project 101
        // before the board is built.
        openDiaries();
        Context app = RuntimeEnvironment.getApplication();
        // The board reads this content from the ExaminationContent_Transmit extra; its arguments
        // include type "9" and the name 研修日志.
        ExaminationContent content = new ExaminationContent(91, 21, "9", "研修日志", "2", "0", "0", 0, "1", "0", 0);
        JournalActivity board = Robolectric.buildActivity(JournalActivity.class,
                new Intent(app, JournalActivity.class).putExtra("ExaminationContent_Transmit", content)).setup().get();
        waitFor(() -> String.valueOf(ProjectATestSupport.shownFirstText(board.recyclerView, R.id.titleName)).startsWith("第一周反思")
                && board.centerClickTextView.getVisibility() == android.view.View.VISIBLE);
        assertEquals(board.recyclerView.getWidth(), board.recyclerView.getLayoutManager().findViewByPosition(0).getWidth()); // a diary spans the list
        ProjectATestSupport.tap(board.centerClickTextView);
        ListView categories = board.findViewById(R.id.required_elective_courseDialog_listView);
        // Row 1's view is built from the adapter and clicked directly, so its own click listener
        // makes the pick.
        categories.getAdapter().getView(1, null, categories).performClick();
        waitFor(() -> "听课记录".equals(board.centerClickTextView.getText().toString())
                && app.getString(R.string.no_content_new).equals(((TextView) board.findViewById(R.id.tv_empty)).getText().toString())
                && board.findViewById(R.id.tv_empty).isShown() && board.recyclerView.getChildCount() == 1); // the hint, the other category's diary gone (the footer left)
    }

    /** Signs student01 in and lists the diaries of project 101's diary item, opened from the project home. */
    private static ActivityController<DailyRecordActivity> openDiaries() throws Exception {
        ActivityController<DailyRecordActivity> list = Robolectric.buildActivity(DailyRecordActivity.class,
                ProjectATestSupport.openFromProjectHome(1)).setup();
        // startsWith lets either the original title or the edited one pass, since editsMyDiary
        // changes it.
        waitFor(() -> String.valueOf(firstTitle(list.get().findViewById(R.id.rv_discuss))).startsWith("第一周反思")); // (edited or not)
        return list;
    }

    /** A tap on a view that lies on the screen with a size. */
    private static void tapShown(android.view.View view) {
        // getGlobalVisibleRect returns false for a view that is off screen or has no size, so the
        // assertion fails before a hidden view is tapped.
        assertTrue(view.getGlobalVisibleRect(new Rect()));
        ProjectATestSupport.tap(view);
    }

    private static String firstText(RecyclerView rows, int id) {
        // Laying out on a 1000x3000 box binds rows so that a holder for position 0 can exist; null
        // comes back when there is no row yet or it lacks the view.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        TextView text = row == null ? null : row.itemView.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    /** The list as the page lays it out: its first row, as wide as the list. */
    private static String firstTitle(RecyclerView rows) {
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        // A row narrower than the list counts as not shown, so callers also check that the phone
        // layout gives rows the full width.
        TextView title = row == null || row.itemView.getWidth() != rows.getWidth() ? null : row.itemView.findViewById(R.id.tv_title);
        return title == null ? null : title.getText().toString();
    }
}
