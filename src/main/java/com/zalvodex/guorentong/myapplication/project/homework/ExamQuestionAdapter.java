/*
 * Feeds a ViewPager one question fragment per entry of questions, building each page in getItem
 * when the pager asks for it. updateQuestions and updateReviewQuestions swap the list, together
 * with the paper item or the review states, and call notifyDataSetChanged. setPrimaryItem records
 * the page on screen so callers can reach it through getCurrentFragment.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvodex.guorentong.myapplication.bean.HomeworkTodoBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a homework/research-result paper: one page per question, chosen by the question's
 * type ("0" single, "1" multi, "2" judge, anything else essay). questionState is the paper's
 * state (48 answering, 49 submitted, 51 reviewed, 53 returned); displayState says what a reviewed
 * paper may show.
 */
public class ExamQuestionAdapter extends FragmentPagerAdapter {
    public Context context;
    public List<QuestionListV2Bean> questions = new ArrayList<>();
    public int questionState;
    /**
     * Stays -1 until updateReviewQuestions sets a display state.
     */
    public int displayState = -1;
    public HomeworkTodoBean.DataBean.ItemBean item;
    /**
     * Null until the pager first calls setPrimaryItem.
     */
    public Fragment currentFragment;

    public ExamQuestionAdapter(Context context, FragmentManager fm, List<QuestionListV2Bean> questions, int questionState,
                               HomeworkTodoBean.DataBean.ItemBean item) {
        super(fm);
        this.context = context;
        this.questions = questions;
        this.questionState = questionState;
        this.item = item;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void updateQuestions(List<QuestionListV2Bean> questions, HomeworkTodoBean.DataBean.ItemBean item) {
        this.questions = questions;
        this.item = item;
        notifyDataSetChanged();
    }

    public void updateReviewQuestions(List<QuestionListV2Bean> questions, int displayState, int questionState) {
        this.questions = questions;
        this.displayState = displayState;
        this.questionState = questionState;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager never asks getItem for any position.
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The total is handed to every page together with that page's 0-based position.
        int count = questions.size();
        QuestionListV2Bean question = questions.get(position);
        String type = question.getTypes();
        double score = question.getTypeTotalScore();
        String typeName = question.getTypeName();
        String myAnswer = question.getMyAnswer();
        boolean correct = question.isCorrectFlag();
        if ("0".equals(type)) {
            return ExaminationSingleDescFragment.newInstance(context, question, position, count, questionState, score, typeName, myAnswer, correct, displayState);
        } else if ("1".equals(type)) {
            return ExaminationMultiDescFragment.newInstance(context, question, position, count, questionState, score, typeName, myAnswer, correct, displayState);
        } else if ("2".equals(type)) {
            return ExaminationJudgeDescFragment.newInstance(context, question, position, count, questionState, score, typeName, myAnswer, correct, displayState);
        }
        // An essay page gets the answer files and the paper item instead of the correct flag.
        return ExaminationEssayQuestionDescFragment.newInstance(context, question, position, count, questionState, score, typeName, myAnswer,
                question.getMyAnswerFiles(), displayState, item);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The object is the fragment the pager has just made current.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
