package com.zalvodex.guorentong.myapplication.project.homework;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static com.zalvodex.guorentong.myapplication.project.ProjectATestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.ProjectATestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The homework of a project item (content type 4): answer, submit and withdraw a paper; an essay short of its rule holds the submit back. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    private static ActivityController<NewHomeWorkActivity> openList() throws Exception {
        return openList(3, 2);
    }

    /** The list of the project home's child-th content, once its papers (and the footer) are shown. */
    private static ActivityController<NewHomeWorkActivity> openList(int child, int papers) throws Exception {
        ActivityController<NewHomeWorkActivity> list = Robolectric.buildActivity(NewHomeWorkActivity.class,
                ProjectATestSupport.openFromProjectHome(child)).setup();
        RecyclerView rows = list.get().findViewById(R.id.rv_discuss);
        waitFor(() -> rows.getAdapter().getItemCount() == papers + 1);
        return list;
    }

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
        waitFor(() -> paper.questions.size() == 2 && paper.questionAdapter.getCurrentFragment() != null);
        return paper;
    }

    @Test
    public void answerSubmitAndWithdraw() throws Exception {
        ActivityController<NewHomeWorkActivity> controller = openList();
        NewHomeWorkActivity list = controller.get();
        HomeworkDescActivity paper = openPaper(list, 0);
        RecyclerView options = paper.questionAdapter.getCurrentFragment().getView().findViewById(R.id.rv_answer);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> paper.currentPosition == 1 && paper.questionAdapter.getCurrentFragment() instanceof ExaminationEssayQuestionDescFragment);
        ((EditText) paper.questionAdapter.getCurrentFragment().getView().findViewById(R.id.et_answer)).setText("先提问再讲解");
        tap(paper.tvQuestionNext);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        waitFor(paper::isFinishing);
        assertEquals("提交成功：作业", ShadowToast.getTextOfLatestToast());

        controller.pause().stop().restart().resume();
        waitFor(() -> "已提交".equals(((TextView) row(list, 0).findViewById(R.id.tv_state)).getText().toString()));
        tap(row(list, 0).findViewById(R.id.tv_small_operator));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment withdraw = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Dialog");
        tap(withdraw.getView().findViewById(R.id.tv_withdraw));
        waitFor(() -> "未作答".equals(((TextView) row(list, 0).findViewById(R.id.tv_state)).getText().toString()));
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        // reopened, the paper shows the answers kept on the backend
        HomeworkDescActivity again = openPaper(list, 0);
        assertEquals("[\"ho-1\"]", again.questions.get(0).getMyAnswer());
        assertEquals("先提问再讲解", again.questions.get(1).getMyAnswer());
    }

    /** Research results (content type 5): the same paper page, answered and submitted as a research result. */
    @Test
    public void submitsAResearchResult() throws Exception {
        ActivityController<NewHomeWorkActivity> controller = openList(5, 1);
        NewHomeWorkActivity list = controller.get();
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
    }

    @Test
    public void anEssayShortOfItsRuleHoldsTheSubmitBack() throws Exception {
        NewHomeWorkActivity list = openList().get();
        HomeworkDescActivity paper = openPaper(list, 1);
        paper.vpExamination.setCurrentItem(1, false);
        waitFor(() -> paper.currentPosition == 1 && paper.questionAdapter.getCurrentFragment() instanceof ExaminationEssayQuestionDescFragment);
        tap(paper.tvQuestionNext);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("有问答题不满足作答要求", ((TextView) warning.findViewById(R.id.title)).getText().toString());
        assertEquals("要求每道问答题字数不少于5字或每个附件不小于1KB", ((TextView) warning.findViewById(R.id.tv_message)).getText().toString());
    }
}
