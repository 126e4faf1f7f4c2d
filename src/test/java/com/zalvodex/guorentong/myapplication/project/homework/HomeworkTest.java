/*
 * Walks homework papers under Robolectric, from the project home's content list into
 * HomeworkDescActivity and back. openList builds NewHomeWorkActivity from the intent
 * ProjectATestSupport gives for a content child and waits for its papers. row lays the list out
 * and returns one paper's row, and openPaper taps that row and builds the paper from the started
 * intent. After a submit or a withdraw, the list goes through pause, stop, restart and resume
 * before its rows are read again. Dialog fragments are looked up by tag only after the main looper
 * has been idled, because their transactions run on it.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import static com.zalvodex.guorentong.myapplication.project.ProjectATestSupport.marked;
import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static com.zalvodex.guorentong.myapplication.project.ProjectATestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.ProjectATestSupport;
import com.zalvodex.guorentong.myapplication.project.examination.AnswerQuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The homework of a project item (content type 4): answer, submit and withdraw a paper; a paper left just after an answer closes quietly; an essay short of its rule holds the submit back; the older homework list opens with its papers. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    /**
     * Child 3 of the project home is the homework content, which has four papers in the backend
     * data.
     */
    private static ActivityController<NewHomeWorkActivity> openList() throws Exception {
        return openList(3, 4);
    }

    /** The list of the project home's child-th content, once its papers (and the footer) are shown. */
    private static ActivityController<NewHomeWorkActivity> openList(int child, int papers) throws Exception {
        ActivityController<NewHomeWorkActivity> list = Robolectric.buildActivity(NewHomeWorkActivity.class,
                ProjectATestSupport.openFromProjectHome(child)).setup();
        RecyclerView rows = list.get().findViewById(R.id.rv_discuss);
        // The extra item is the list's footer, and counting adapter items rather than child views
        // lets this condition hold before any layout.
        waitFor(() -> rows.getAdapter().getItemCount() == papers + 1);
        return list;
    }

    /**
     * findViewHolderForAdapterPosition finds only rows that have been laid out, so the list is
     * measured and given a 1000 × 2000 frame first.
     */
    private static View row(NewHomeWorkActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.rv_discuss);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static HomeworkDescActivity openPaper(NewHomeWorkActivity list, int position) throws Exception {
        tap(row(list, position));
        HomeworkDescActivity paper = Robolectric.buildActivity(HomeworkDescActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Every paper opened through this helper must have exactly two questions, or this
        // condition never holds.
        waitFor(() -> paper.questions.size() == 2 && paper.questionAdapter.getCurrentFragment() != null);
        return paper;
    }

    /**
     * The phone-sized qualifiers set the screen on which these layouts are checked.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void answerSubmitAndWithdraw() throws Exception {
        ActivityController<NewHomeWorkActivity> controller = openList();
        NewHomeWorkActivity list = controller.get();
        assertEquals("要求[1]个", marked(list.tvRequire)); // the 考核要求 lines colour only their numbers
        assertEquals("完成[0]个", marked(list.tvFinish));
        assertEquals("获得[0]学时", marked(list.tvAchieve));
        HomeworkDescActivity paper = openPaper(list, 0);
        RecyclerView options = paper.questionAdapter.getCurrentFragment().getView().findViewById(R.id.rv_answer);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        // Tapping the choice option records the answer and moves the pager on to question 2, the
        // essay, without a press of next.
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> paper.currentPosition == 1 && paper.questionAdapter.getCurrentFragment() instanceof ExaminationEssayQuestionDescFragment);
        ExaminationEssayQuestionDescFragment essay = (ExaminationEssayQuestionDescFragment) paper.questionAdapter.getCurrentFragment();
        essay.etAnswer.setText("先提问再讲解");
        assertFalse(essay.tvScore.isShown()); // an open paper keeps its score and answer hidden
        // the essay's full-screen icon opens the answer written so far on a page of its own, written on there;
        // 完成 brings the answer back to the essay page
        tap(essay.ivFullScreen);
        AnswerQuestionActivity fullScreen = Robolectric.buildActivity(AnswerQuestionActivity.class,
                shadowOf(paper).getNextStartedActivity()).setup().get();
        assertEquals("先提问再讲解", fullScreen.etAnswerContent.getText().toString());
        assertTrue(fullScreen.etAnswerContent.requestFocus());
        fullScreen.etAnswerContent.append("，再分组讨论");
        tap(fullScreen.tvDone);
        assertTrue(fullScreen.isFinishing());
        waitFor(() -> "先提问再讲解，再分组讨论".equals(essay.etAnswer.getText().toString()));
        // On the last question, next opens the submit dialog, and its positive button sends the
        // paper.
        tap(paper.tvQuestionNext);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        waitFor(paper::isFinishing);
        assertEquals("提交成功：作业", ShadowToast.getTextOfLatestToast());

        // The list's state is read only after this lifecycle cycle, which is when row 0 shows 已提交.
        controller.pause().stop().restart().resume();
        waitFor(() -> "已提交".equals(((TextView) row(list, 0).findViewById(R.id.tv_state)).getText().toString()));
        tap(row(list, 0).findViewById(R.id.tv_small_operator));
        // Idling the main looper runs the transaction that adds the withdraw sheet, so the sheet
        // can then be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment withdraw = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Dialog");
        // the sheet's choices have words, and no loader turns before 撤回 is tapped
        assertEquals("取消", ((TextView) withdraw.getView().findViewById(R.id.tv_give_up)).getText().toString());
        assertEquals("撤回", ((TextView) withdraw.getView().findViewById(R.id.tv_withdraw)).getText().toString());
        assertFalse(withdraw.getView().findViewById(R.id.pb_empty_loader).isShown());
        tap(withdraw.getView().findViewById(R.id.tv_withdraw));
        waitFor(() -> "未作答".equals(((TextView) row(list, 0).findViewById(R.id.tv_state)).getText().toString()));
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        // reopened, the paper shows the answers kept on the backend
        HomeworkDescActivity again = openPaper(list, 0);
        // The choice answer is kept as a JSON array of option ids, and the essay as its text
        // including the words added on the full-screen page.
        assertEquals("[\"ho-1\"]", again.questions.get(0).getMyAnswer());
        assertEquals("先提问再讲解，再分组讨论", again.questions.get(1).getMyAnswer());
    }

    /** A paper left at once after an option is tapped closes quietly, without moving on to the next question. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aPaperLeftRightAfterAnAnswerClosesQuietly() throws Exception {
        NewHomeWorkActivity list = openList().get();
        tap(row(list, 0));
        ActivityController<HomeworkDescActivity> controller = Robolectric.buildActivity(HomeworkDescActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        HomeworkDescActivity paper = controller.get();
        waitFor(() -> paper.questions.size() == 2 && paper.questionAdapter.getCurrentFragment() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pages have settled
        RecyclerView options = paper.questionAdapter.getCurrentFragment().getView().findViewById(R.id.rv_answer);
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The paper is destroyed straight after the tap. The test has no assertion and passes when
        // the work still queued on the looper runs without throwing.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Research results (content type 5): the same paper page, answered and submitted as a research result. */
    @Test
    public void submitsAResearchResult() throws Exception {
        ActivityController<NewHomeWorkActivity> controller = openList(5, 1);
        NewHomeWorkActivity list = controller.get();
        // The list was opened with toFlag 61, and the paper receives the same value as fromTag.
        assertEquals(61, list.getIntent().getIntExtra("toFlag", 0));
        HomeworkDescActivity paper = openPaper(list, 0);
        assertEquals(61, paper.getIntent().getIntExtra("fromTag", 0));
        RecyclerView options = paper.questionAdapter.getCurrentFragment().getView().findViewById(R.id.rv_answer);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> paper.currentPosition == 1 && paper.questionAdapter.getCurrentFragment() instanceof ExaminationEssayQuestionDescFragment);
        ((EditText) paper.questionAdapter.getCurrentFragment().getView().findViewById(R.id.et_answer)).setText("以问题链组织课堂");
        tap(paper.tvQuestionNext);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        waitFor(paper::isFinishing);
        assertEquals("提交成功：研修成果", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().restart().resume();
        waitFor(() -> "已提交".equals(((TextView) row(list, 0).findViewById(R.id.tv_state)).getText().toString()));
        // the submitted paper (49) shows the answers and withdraws from its tip's link
        HomeworkDescActivity submitted = openPaper(list, 0);
        assertEquals("以问题链组织课堂", submitted.questions.get(1).getMyAnswer());
        Spanned tips = (Spanned) submitted.tvTips.getText();
        // The tip's first clickable span is called directly rather than by a tap on the text, and
        // it opens the withdraw sheet under the same Dialog tag the list uses.
        tips.getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(submitted.tvTips);
        shadowOf(Looper.getMainLooper()).idle();
        tap(((DialogFragment) submitted.getSupportFragmentManager().findFragmentByTag("Dialog")).getView().findViewById(R.id.tv_withdraw));
        // Withdrawing from the paper finishes it, and the list then shows 未作答 after its lifecycle
        // cycle.
        waitFor(submitted::isFinishing);
        controller.pause().stop().restart().resume();
        waitFor(() -> "未作答".equals(((TextView) row(list, 0).findViewById(R.id.tv_state)).getText().toString()));
    }

    /** A graded homework (btnDisplay 2) opens for review (51): the teacher's comment sheet, closed from its shown 关闭 on a phone; each question's result. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void reviewsAGradedHomework() throws Exception {
        NewHomeWorkActivity list = openList().get();
        // The state text joins 已批阅 and the score with two spaces.
        assertEquals("已批阅  得分：85", ((TextView) row(list, 2).findViewById(R.id.tv_state)).getText().toString());
        HomeworkDescActivity paper = openPaper(list, 2);
        assertEquals(51, paper.questionState);
        // No tap opens the comment sheet: the graded paper adds it on loading, under the tag
        // CommentDialog.
        View comment = ((DialogFragment) paper.getSupportFragmentManager().findFragmentByTag("CommentDialog")).getView();
        assertEquals("85", ((TextView) comment.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("反思具体，课例充分", ((TextView) comment.findViewById(R.id.tv_comment)).getText().toString());
        ViewGroup close = comment.findViewById(R.id.rl_close);
        // getGlobalVisibleRect returns true only once the close label is actually on screen, which
        // is the shown 关闭 the phone qualifiers are there for.
        waitFor(() -> close.getChildAt(0) != null && close.getChildAt(0).getGlobalVisibleRect(new Rect()));
        assertEquals("关闭", ((TextView) close.getChildAt(0)).getText().toString());
        tap(close);
        waitFor(() -> paper.getSupportFragmentManager().findFragmentByTag("CommentDialog") == null);
        View first = paper.questionAdapter.getCurrentFragment().getView();
        assertEquals("回答正确", ((TextView) first.findViewById(R.id.tv_question_state)).getText().toString());
        assertEquals("得分：10", ((TextView) first.findViewById(R.id.tv_score)).getText().toString());
    }

    /** A homework sent back (btnDisplay 3): its reason from the list's operator and from the reopened paper's tip. */
    @Test
    public void readsWhyAHomeworkWasSentBack() throws Exception {
        NewHomeWorkActivity list = openList().get();
        tap(row(list, 3).findViewById(R.id.tv_small_operator));
        shadowOf(Looper.getMainLooper()).idle();
        // The operator on a sent-back row opens the list's backReasonDialog with the backend's
        // reason.
        assertEquals(BACK_REASON, ((TextView) list.backReasonDialog.getView().findViewById(R.id.tv_back_reason)).getText().toString());
        list.backReasonDialog.dismiss();
        HomeworkDescActivity paper = openPaper(list, 3);
        // The sent-back paper opens in state 53, and its tip's span opens the paper's own
        // backReasonDialog with the same text.
        assertEquals(53, paper.questionState);
        Spanned tips = (Spanned) paper.tvTips.getText();
        tips.getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(paper.tvTips);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BACK_REASON, ((TextView) paper.backReasonDialog.getView().findViewById(R.id.tv_back_reason)).getText().toString());
    }

    /**
     * Both dialogs must show this one text, so the list and the paper both take the reason from
     * the same backend record.
     */
    private static final String BACK_REASON = "反思缺少课堂实例，请补充后重新提交";

    @Test
    public void anEssayShortOfItsRuleHoldsTheSubmitBack() throws Exception {
        NewHomeWorkActivity list = openList().get();
        HomeworkDescActivity paper = openPaper(list, 1);
        // Jumping straight to the essay leaves it unanswered and below the 5-character rule, so
        // next shows the warning in place of the submit dialog.
        paper.vpExamination.setCurrentItem(1, false);
        waitFor(() -> paper.currentPosition == 1 && paper.questionAdapter.getCurrentFragment() instanceof ExaminationEssayQuestionDescFragment);
        tap(paper.tvQuestionNext);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("有问答题不满足作答要求", ((TextView) warning.findViewById(R.id.title)).getText().toString());
        assertEquals("要求每道问答题字数不少于5字或每个附件不小于1KB", ((TextView) warning.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theOlderHomeworkListOpensWithItsPapers() throws Exception {
        // HomeWorkActivity takes the project home's homework extras (no screen opens it now)
        android.content.Intent item = ProjectATestSupport.openFromProjectHome(3).setClass(org.robolectric.RuntimeEnvironment.getApplication(), HomeWorkActivity.class);
        // The project home's homework intent is reused with its target class switched to
        // HomeWorkActivity.
        HomeWorkActivity list = Robolectric.buildActivity(HomeWorkActivity.class, item).setup().get();
        waitFor(() -> list.recyclerView.getChildCount() > 1);
        // An item as wide as the list means that on a phone the papers are laid out one per row.
        assertEquals(list.recyclerView.getWidth(), list.recyclerView.getChildAt(0).getWidth()); // on a phone a paper spans the list
        waitFor(() -> {
            list.recyclerView.measure(0, 0);
            list.recyclerView.layout(0, 0, 1000, 2000);
            // The rows are laid out by hand on each check, and the condition holds once the empty
            // view is hidden and the first paper's title is shown.
            return list.recyclerView.getChildCount() > 0 && list.mRlEmpty.getVisibility() == View.GONE
                    && "第一次作业".equals(((TextView) list.recyclerView.getChildAt(0).findViewById(R.id.homework_title_textView)).getText().toString());
        });
    }

}
