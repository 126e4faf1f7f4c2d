package com.zalvodex.guorentong.myapplication.project.examination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Full-screen view of an essay answer (extra "answerContentFlag"). fromTag 42 shows the text full
 * screen to read; fromTag 41 lets the member edit it and hands the edited text back as
 * "answerContent" (RESULT_OK) when the page is closed with "完成".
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
        fromTag = intent.getIntExtra("fromTag", 42);
        String content = intent.getStringExtra("answerContentFlag");
        etAnswerContent.setText(content == null ? "" : content);
        boolean editable = fromTag == 41;
        etAnswerContent.setFocusable(editable);
        etAnswerContent.setFocusableInTouchMode(editable);
        etAnswerContent.setCursorVisible(editable);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromTag == 41) {
                    Intent data = new Intent();
                    data.putExtra("answerContent", etAnswerContent.getText().toString());
                    setResult(Activity.RESULT_OK, data);
                }
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.alpha_exit);
    }
}
