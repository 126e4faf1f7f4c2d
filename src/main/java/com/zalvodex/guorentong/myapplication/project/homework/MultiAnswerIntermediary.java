package com.zalvodex.guorentong.myapplication.project.homework;

import android.content.Context;

import com.zalvodex.guorentong.myapplication.bean.AnswersV2Bean;
import com.zalvodex.guorentong.myapplication.project.examination.MultiAnswerV2Intermediary;

import java.util.List;

/** The options of a multiple-choice question of a homework paper (same rows as the exam paper's). */
public class MultiAnswerIntermediary extends MultiAnswerV2Intermediary {

    public MultiAnswerIntermediary(Context context, List<AnswersV2Bean> answers, int questionState, List<String> selectedIds) {
        super(context, answers, questionState, selectedIds);
    }
}
