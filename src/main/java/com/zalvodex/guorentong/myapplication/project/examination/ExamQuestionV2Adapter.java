package com.zalvodex.guorentong.myapplication.project.examination;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.ExamTodoV2Bean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamQuestionV2Adapter extends FragmentPagerAdapter {
    public List<QuestionListV2Bean> questions = new ArrayList<>();
    public Context context;
    public int examType;
    public String title;
    public Fragment currentFragment;
    public int examCount;
    public ExamTodoV2Bean.DataBean.ItemBean todoItem;
    private int dataVersion;

    /**
     * With this constructor, context stays null and questions is an empty list until updateData or
     * updateWithTodo supplies data.
     */
    public ExamQuestionV2Adapter(FragmentManager fm) {
        super(fm);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void updateData(List<QuestionListV2Bean> questions, int examType, int examCount) {
        this.questions = questions;
        this.examType = examType;
        this.examCount = examCount;
        dataVersion++;
        notifyDataSetChanged();
    }

    public void updateWithTodo(List<QuestionListV2Bean> questions, ExamTodoV2Bean.DataBean.ItemBean todoItem) {
        this.questions = questions;
        this.todoItem = todoItem;
        dataVersion++;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public long getItemId(int position) {
        return ((long) dataVersion << 32) | position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // count is the total number of questions, passed so each page knows its place, for example
        // position 2 of 10.
        int count = questions.size();
        QuestionListV2Bean questionItem = questions.get(position);
        String type = questionItem.getTypes();
        String myAnswer = questionItem.getMyAnswer();
        double score = questionItem.getTypeTotalScore();
        String typeName = questionItem.getTypeName();
        ArrayList<AnswerFilesV2Bean> answerFilesV2Beans= questionItem.getMyAnswerFiles();
        boolean isCorrect = questionItem.isCorrectFlag();
        ExaminationBaseDescFragment fragment = null;
        if (StringUtils.isEmpty(type)) {
            fragment =  ExaminationEssayQuestionDescV2Fragment.newInstance(context, questionItem, position, count, examCount, score, typeName, myAnswer, answerFilesV2Beans, examType, todoItem);
        } else {
            switch (type) {
                case "0":
                    // 单选
                    fragment=  ExaminationSingleDescV2Fragment.newInstance(context,questionItem, position, count, examCount, score, typeName, myAnswer, isCorrect, examType);
                    break;
                case "1":
                    //多选
                        fragment= ExaminationMultiDescV2Fragment.newInstance(context,questionItem, position, count, examCount, score, typeName, myAnswer,isCorrect, examType);
                    break;
                case "2":
                    // 判断
                        fragment= ExaminationJudgeDescV2Fragment.newInstance(context,questionItem, position, count, examCount, score, typeName, myAnswer,isCorrect, examType);
                    break;
                case "3":
                default:
                    //问答
                        fragment= ExaminationEssayQuestionDescV2Fragment.newInstance(context, questionItem, position, count, examCount, score, typeName, myAnswer, answerFilesV2Beans, examType, todoItem);
                    break;
            }
        }
        return  fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The reference is stored before the superclass call, so getCurrentFragment returns the
        // page now being shown.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * examType is not set here, so it stays 0 until updateData is called.
     */
    public ExamQuestionV2Adapter(Context context, FragmentManager fm,List<QuestionListV2Bean> questions, int examCount, ExamTodoV2Bean.DataBean.ItemBean todoItem) {
        super(fm);
        this.context = context;
        this.questions = questions;
        this.examCount = examCount;
        this.todoItem = todoItem;
    }
}
