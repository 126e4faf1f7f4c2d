/*
 * Edits one answer text and, when the done button is tapped, sends it on according to fromTag and
 * to which activity is reported on top of the activity stack. The text is read from the EditText
 * only at that moment. The start extras give the first text and the route, and finish() always
 * ends with the same fade animation.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.project.homework.HomeworkDescActivity;

import app.util.ActivityManagerUtil;
import app.util.EventBusUtils;

/**
 * Full-screen editor of an essay answer (extra "answerContentFlag"), closed with "完成". fromTag 41
 * hands the edited text back as "answerContent" (RESULT_OK); fromTag 42 from a homework or exam
 * paper saves it as the answer of the paper's current question and posts event 8, on which the
 * essay page reloads that answer.
 */
public class AnswerQuestionActivity extends AppCompatActivity {
    public EditText etAnswerContent;
    public TextView tvDone;
    public int fromTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_question);
        etAnswerContent = findViewById(R.id.et_answer_content);
        tvDone = findViewById(R.id.tv_answer_done);
        Intent intent = getIntent();
        // Without the extra the paper route (42) is taken, so only callers that pass 41 get a
        // result back.
        fromTag = intent.getIntExtra("fromTag", 42);
        String content = intent.getStringExtra("answerContentFlag");
        // A missing extra shows an empty field instead of null.
        etAnswerContent.setText(content == null ? "" : content);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromTag == 41) {
                    Intent data = new Intent();
                    data.putExtra("answerContent", etAnswerContent.getText().toString());
                    setResult(Activity.RESULT_OK, data);
                } else if (ActivityManagerUtil.getTopActivity() instanceof HomeworkDescActivity) {
                    HomeworkDescActivity paper = (HomeworkDescActivity) ActivityManagerUtil.getTopActivity();
                    QuestionListV2Bean question = paper.questions.get(paper.currentPosition);
                    paper.saveAnswerAndSync(etAnswerContent.getText().toString().trim(), question.getQuestionsId(),
                            question.getItemId(), question.getMyAnswer(), paper.currentPosition);
                    EventBusUtils.post(new EventMessage<>(8, question.getQuestionsId()));
                } else if (ActivityManagerUtil.getTopActivity() instanceof ExaminationDescV2Activity) {
                    ExaminationDescV2Activity paper = (ExaminationDescV2Activity) ActivityManagerUtil.getTopActivity();
                    QuestionListV2Bean question = paper.questions.get(paper.currentPosition);
                    // saveSingleAnswer compares the new text with the answer still stored on the
                    // question, so it must run before setMyAnswer below. After that call the two
                    // would match and nothing would be sent.
                    paper.saveSingleAnswer(question.getQuestionsId(), question.getItemId(),
                            etAnswerContent.getText().toString().trim(), question.getMyAnswer());
                    question.setMyAnswer(etAnswerContent.getText().toString().trim());
                    EventBusUtils.post(new EventMessage<>(8, question.getQuestionsId()));
                }
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every close, including the back key, since the default back handling also
        // goes through finish().
        overridePendingTransition(R.anim.no_anim, R.anim.alpha_exit);
    }
}
