package com.zalvodex.guorentong.myapplication.project.examination;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The exam paper opened from the exam list: answer, save, submit; submitting with open questions; an essay written in full screen. */
@RunWith(RobolectricTestRunner.class)
public class ExamPaperTest {
    @Before
    public void startBackend() {
        backend.BackendStandIn.start();
    }

    /** The extras the exam list (Examination2Activity.openExamDetail) puts in for "考试". */
    static ExaminationDescV2Activity openPaper() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExaminationDescV2Activity.class)
                .putExtra("fromTag", 45).putExtra("itemType", "6").putExtra("projectId", "1")
                .putExtra("segId", "2").putExtra("itemId", "3").putExtra("examResourceId", "paper-1")
                .putExtra("questionState", 48).putExtra("submitExamId", "real-1");
        ExaminationDescV2Activity paper = Robolectric.buildActivity(ExaminationDescV2Activity.class, intent).setup().get();
        waitFor(() -> !paper.questions.isEmpty() && paper.questionAdapter.getCurrentFragment() != null);
        return paper;
    }

    /** Taps the first option of the page on screen, then leaves it: the page saves the answer. */
    static void answerFirstOption(ExaminationDescV2Activity paper) {
        RecyclerView options = paper.questionAdapter.getCurrentFragment().getView().findViewById(R.id.rv_answer);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        paper.saveCurrentAnswer();
    }

    /** A single-choice page shows its question and options under its section title (type, total score). */
    @Test
    public void aSingleChoicePageShowsItsQuestion() throws Exception {
        android.view.View page = openPaper().questionAdapter.getCurrentFragment().getView();
        assertTrue(page.findViewById(R.id.rv_answer).isShown());
        assertEquals("单选题（合计10分）", ((TextView) page.findViewById(R.id.tv_question_type)).getText().toString());
    }

    @Test
    public void answerSaveAndSubmit() throws Exception {
        ExaminationDescV2Activity paper = openPaper();
        answerFirstOption(paper);
        paper.vpExamination.setCurrentItem(1, false);
        waitFor(() -> paper.questionAdapter.getCurrentFragment() != null && paper.currentPosition == 1);
        answerFirstOption(paper);
        // a paper opened again shows the answers saved on the backend
        ExaminationDescV2Activity again = openPaper();
        assertTrue(again.questions.get(0).getMyAnswer().contains("o-1"));
        assertTrue(again.questions.get(1).getMyAnswer().contains("o-3"));
        // everything answered: the sheet offers "提交", which submits and closes the paper
        again.confirmSubmit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, again.confirmDialog.examFlag);
        again.confirmDialog.getView().findViewById(R.id.tv_withdraw).performClick();
        waitFor(again::isFinishing);
        assertEquals("提交成功：考试", ShadowToast.getTextOfLatestToast());
    }

    /** The confirmation page (registered for the host to start, with the paper's answers): saving keeps them, submitting closes it. */
    @Test
    public void theConfirmationPageSavesAndSubmits() throws Exception {
        QuestionListV2Bean answered = new QuestionListV2Bean();
        answered.setQuestionsId("q-1");
        answered.setItemId("21");
        answered.setMyAnswer("[\"o-2\"]");
        TwoConfirmActivity save = openConfirmation(13, answered);
        save.tvWithdraw.performClick();
        waitFor(save::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(openPaper().questions.get(0).getMyAnswer().contains("o-2"));
        TwoConfirmActivity submit = openConfirmation(9, answered);
        app.util.ClickUtils.lastClickTime = 0;
        submit.tvWithdraw.performClick();
        waitFor(submit::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    private static TwoConfirmActivity openConfirmation(int examFlag, QuestionListV2Bean answered) {
        app.util.ClickUtils.lastClickTime = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoConfirmActivity.class)
                .putExtra("examFlag", examFlag).putExtra("questionState", 48).putExtra("memExamId", "me-1").putExtra("itemId", "3")
                .putParcelableArrayListExtra("examListFlag", new java.util.ArrayList<>(java.util.Collections.singletonList(answered)));
        return Robolectric.buildActivity(TwoConfirmActivity.class, intent).setup().get();
    }

    /** With open questions the sheet warns, and its 继续答题 goes back to the paper. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void submittingWithOpenQuestionsWarnsFirst() throws Exception {
        ExaminationDescV2Activity paper = openPaper();
        paper.confirmSubmit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, paper.confirmDialog.examFlag);
        TextView tips = paper.confirmDialog.getView().findViewById(R.id.tv_tips);
        assertTrue(tips.getText().toString().contains("未作答"));
        TextView goOn = paper.confirmDialog.getView().findViewById(R.id.tv_go_on);
        assertTrue(goOn.isShown());
        assertEquals("继续答题", goOn.getText().toString());
        goOn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(paper.confirmDialog.isAdded());
    }

    /** An essay page's full-screen icon opens its answer on a page of its own; 完成 brings what was typed there back and saves it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void anEssayTypedInFullScreenComesBackToItsPage() throws Exception {
        com.google.gson.JsonArray sections = backend.BackendStandIn.data("exam_todo.json").getAsJsonObject("data")
                .getAsJsonObject("exam").getAsJsonArray("assessList");
        sections.add(com.google.gson.JsonParser.parseString("{\"types\": \"3\", \"name\": \"问答题\", \"totalScore\": 10, \"itemId\": \"22\","
                + " \"questionList\": [{\"questionsId\": \"q-3\", \"name\": \"谈谈你的一次教学反思。\", \"score\": 10}]}"));
        try {
            ExaminationDescV2Activity paper = openPaper();
            paper.vpExamination.setCurrentItem(2, false);
            waitFor(() -> paper.questionAdapter.getCurrentFragment() instanceof ExaminationEssayQuestionDescV2Fragment);
            ExaminationEssayQuestionDescV2Fragment essay = (ExaminationEssayQuestionDescV2Fragment) paper.questionAdapter.getCurrentFragment();
            app.util.ClickUtils.lastClickTime = 0;
            essay.ivFullScreen.performClick();
            AnswerQuestionActivity fullScreen = Robolectric.buildActivity(AnswerQuestionActivity.class,
                    shadowOf(paper).getNextStartedActivity()).setup().get();
            fullScreen.etAnswerContent.append("先提问再讲解");
            fullScreen.tvDone.performClick();
            waitFor(() -> "先提问再讲解".equals(essay.etAnswer.getText().toString()));
            assertEquals("先提问再讲解", openPaper().questions.get(2).getMyAnswer()); // kept on the backend
        } finally {
            sections.remove(1);
        }
    }
}
