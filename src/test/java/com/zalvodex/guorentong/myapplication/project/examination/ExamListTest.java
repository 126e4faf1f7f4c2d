/*
 * Drives Examination2Activity and the older ExaminationActivity under Robolectric, opening each
 * with an intent from ProjectATestSupport.openFromProjectHome or one built by hand, waiting for
 * their rows to load and then tapping the views a user would tap. Each tap's result is read back
 * either from the latest dialog through ShadowDialog or from the next intent the list started.
 * That intent is then used to build the follow-on activity (ExaminationDescV2Activity or
 * HomeworkDescActivity), so one test covers the path from the list to the paper. Static state in
 * ApiClientManager and ClickUtils is cleared before every test, because it would otherwise carry
 * over from the previous one.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import static com.zalvodex.guorentong.myapplication.project.ProjectATestSupport.marked;
import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static com.zalvodex.guorentong.myapplication.project.ProjectATestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.project.ProjectATestSupport;
import com.zalvodex.guorentong.myapplication.project.homework.HomeworkDescActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The exam list of a project item, opened as the project home opens it (content type 6), its attempt rules, and an exam started from it. */
@RunWith(RobolectricTestRunner.class)
public class ExamListTest {
    /**
     * Runs before every test, because both fields are static and keep their values across tests in
     * the same JVM.
     */
    @Before
    public void reset() {
        // Clears the instance ApiClientManager keeps statically, so a test does not reuse the one
        // a previous test created.
        app.api.ApiClientManager.sInstance = null;
        // Clears the last click time ClickUtils recorded, so the first tap of this test is not
        // measured against a tap from an earlier test.
        app.util.ClickUtils.lastClickTime = 0;
    }

    /** On a phone screen an exam row spans the list, and its shown 考试次数 is the tap that opens the attempt rules. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aRowSpansThePhoneAndItsShownAttemptsOpenTheRules() throws Exception {
        // setup() takes the activity through create, start and resume, so the list begins loading
        // before the first check.
        Examination2Activity list = Robolectric.buildActivity(Examination2Activity.class, ProjectATestSupport.openFromProjectHome(4)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_discuss);
        // The rows arrive only after the backend answers, so the test waits until position 0 has a
        // view holder before reading it.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // Under the w411dp qualifier the row's measured width must equal the list's own width.
        assertEquals(rows.getWidth(), row.getWidth());
        View attempts = row.findViewById(R.id.ll_exam_time);
        TextView words = row.findViewById(R.id.tv_exam_time);
        Rect area = new Rect(), shown = new Rect();
        // The text's visible rectangle must lie inside the tappable area's rectangle, so a tap on
        // the shown words lands on ll_exam_time.
        assertTrue(attempts.getGlobalVisibleRect(area) && words.getGlobalVisibleRect(shown) && area.contains(shown));
        assertEquals("考试次数：0/3", words.getText().toString());
        assertEquals("要求[1]个", marked(list.tvRequire)); // the item's 考核要求 lines colour only their numbers
        assertEquals("完成[0]个", marked(list.tvFinish));
        assertEquals("获得[0]学时", marked(list.tvAchieve));
        // The tap goes to the enclosing ll_exam_time, not to the TextView, because the enclosing
        // view is the one that opens the rules.
        tap(attempts);
        // The dialog repeats the row's counts: 3 allowed and 0 taken, matching "0/3" above.
        assertEquals("共可考试3次，已考试0次", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_score_desc)).getText().toString());
    }

    /**
     * Builds the list's intent by hand with the itemId, ExaminationContent_Transmit and
     * projectState extras, instead of taking it from openFromProjectHome.
     */
    @Test
    public void showsTheItemsExams() throws Exception {
        backend.BackendStandIn.start();
        // The constructor's arguments are positional and are passed exactly as the list expects to
        // receive them.
        ExaminationContent content = new ExaminationContent(3, 2, "6", "期末考试", "1", "0", "0", 0, "1", "0", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Examination2Activity.class)
                .putExtra("itemId", 3L).putExtra("ExaminationContent_Transmit", content).putExtra("projectState", 1);
        Examination2Activity list = Robolectric.buildActivity(Examination2Activity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_discuss);
        // Waits for all three rows, not just the first, before the list is laid out.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // RecyclerView creates view holders only during layout, so a fixed 1000 by 2000 layout is
        // forced; without it findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        TextView title = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals("第一次月考", title.getText().toString());
        // its attempt rules: three attempts, a failed one may be retaken, the last score counts
        tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_exam_time));
        // Reads the dialog that the tap just opened.
        Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals("共可考试3次，已考试0次", ((TextView) rules.findViewById(R.id.tv_score_desc)).getText().toString());
        // The notice is compared as one run of text with no separators.
        assertEquals("重要提示未通过可重考以最后一次成绩为最终成绩", ((TextView) rules.findViewById(R.id.tv_study_time_desc)).getText().toString());
    }

    /** A graded exam's final score opens its paper in review (51): each question's result. */
    @Test
    public void viewsAGradedExamsFinalScore() throws Exception {
        // Opens the list through the same project-home intent as the first test.
        Examination2Activity list = Robolectric.buildActivity(Examination2Activity.class, ProjectATestSupport.openFromProjectHome(4)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_discuss);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Row 1 is the graded exam; row 0 is the one that still has attempts left.
        TextView finalScore = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_final_score);
        assertEquals("最终成绩：5", finalScore.getText().toString());
        tap(finalScore);
        // getNextStartedActivity also removes the intent from the shadow's queue, so a later call
        // sees only newer intents.
        Intent review = shadowOf(list).getNextStartedActivity();
        assertEquals(51, review.getIntExtra("questionState", 0));
        // Builds the paper from the captured intent itself, so the test checks exactly the extras
        // the list put in.
        ExaminationDescV2Activity paper = Robolectric.buildActivity(ExaminationDescV2Activity.class, review).setup().get();
        // Both conditions are needed because the pager creates its first fragment only after the
        // questions have loaded.
        waitFor(() -> paper.questions.size() == 2 && paper.questionAdapter.getCurrentFragment() != null);
        assertEquals("回答正确", ((TextView) paper.questionAdapter.getCurrentFragment().getView().findViewById(R.id.tv_question_state)).getText().toString());
        // The second question must be marked as not correct, which shows that results are kept for
        // each question rather than for the whole paper.
        assertFalse(paper.questions.get(1).isCorrectFlag());
    }

    /** The older exam list (registered, no opener in the tree): an exam row opens its paper as the homework page (fromTag 45). */
    @Test
    public void theOlderListOpensAnExamPaper() throws Exception {
        // Starts the backend before ExaminationActivity loads its rows.
        backend.BackendStandIn.start();
        ExaminationContent content = new ExaminationContent(3, 2, "6", "期末考试", "1", "0", "0", 0, "1", "0", 0);
        // The older list receives only the ExaminationContent_Transmit extra, with no itemId or
        // projectState.
        ExaminationActivity list = Robolectric.buildActivity(ExaminationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ExaminationActivity.class).putExtra("ExaminationContent_Transmit", content)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_discuss);
        // This list loads two rows, not the three that Examination2Activity shows for the same
        // content.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // The row's main button asks for confirmation first, and only the dialog's positive button
        // starts the paper.
        tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_big_operator));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // The started intent is checked for fromTag 45 and then used to build
        // HomeworkDescActivity.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(45, intent.getIntExtra("fromTag", 0));
        HomeworkDescActivity paper = Robolectric.buildActivity(HomeworkDescActivity.class, intent).setup().get();
        waitFor(() -> paper.questions.size() == 2);
        assertEquals("教育学的研究对象是？", paper.questions.get(0).getName());
    }

    /** The exam asks for a face check first (its item is set so); the passed check opens the paper. */
    @Test
    public void startsAnExamAfterTheFaceCheck() throws Exception {
        // Uses the project-home intent, whose item is set to ask for a face check.
        Intent intent = ProjectATestSupport.openFromProjectHome(4);
        Examination2Activity list = Robolectric.buildActivity(Examination2Activity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_discuss);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Starting the exam takes two taps: the row's main button, then the confirmation dialog's
        // positive button.
        tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_big_operator));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // Advances the main looper's clock by twenty seconds so the delayed work queued while the
        // paper is prepared can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20)); // the paper's preparing progress
        // The latest dialog may still be one without R.id.title, so the null check comes before
        // the title text is compared.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.title) != null
                && "按照考试要求，考试前必须进行人脸验证".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString()));
        // The camera permission is granted before the check is accepted, so continuing does not
        // stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Dialog faceCheck = ShadowDialog.getLatestDialog();
        tap(faceCheck.findViewById(R.id.positiveButton));
        // peekNextStartedActivity leaves the intent in the queue, so the following
        // getNextStartedActivity can still take it.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent paperIntent = shadowOf(list).getNextStartedActivity();
        // The paper opened from the face check receives questionState 48, not the 51 used for
        // review.
        assertEquals(48, paperIntent.getIntExtra("questionState", 0));
        ExaminationDescV2Activity paper = Robolectric.buildActivity(ExaminationDescV2Activity.class, paperIntent).setup().get();
        // The paper loading both questions is the final check of this test.
        waitFor(() -> paper.questions.size() == 2);
    }

}
