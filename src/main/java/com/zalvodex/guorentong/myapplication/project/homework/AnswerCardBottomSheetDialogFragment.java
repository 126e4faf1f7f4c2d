/*
 * Builds the answer-card sheet from the arguments newInstance packs: the question list, the
 * paper's state and its display state. onCreateView inflates one numbered cell per question into a
 * grid, colours each cell by isAnswered and, in review, by the question's correct flag, and wires
 * each cell to turn the question pager of a host HomeworkDescActivity. A cell tap and the close
 * area both dismiss the sheet.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;

import java.util.ArrayList;

/**
 * The answer card of a paper: one cell per question, answered ones marked; tapping a cell turns
 * the paper to that question. In review (states other than 48/53) a cell shows whether the answer
 * was right, when the paper may show it (displayState 0).
 */
public class AnswerCardBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * The argument keys set here must match the ones onCreateView reads back.
     */
    public static AnswerCardBottomSheetDialogFragment newInstance(ArrayList<QuestionListV2Bean> questions, int questionState, int displayState) {
        AnswerCardBottomSheetDialogFragment fragment = new AnswerCardBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("questions", questions);
        args.putInt("questionState", questionState);
        args.putInt("displayState", displayState);
        fragment.setArguments(args);
        return fragment;
    }

    /** An answer is given when it is neither empty nor an empty JSON list. */
    public static boolean isAnswered(QuestionListV2Bean question) {
        String answer = question.getMyAnswer();
        // For example null, "  ", "[]" and "[ ]" count as unanswered, while "A" counts as
        // answered.
        return answer != null && !answer.trim().isEmpty() && !answer.replace(" ", "").equals("[]");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_answer_card, container, false);
        GridLayout grid = root.findViewById(R.id.gl_answer_card);
        Bundle args = getArguments();
        ArrayList<QuestionListV2Bean> questions = args.getParcelableArrayList("questions");
        // Missing arguments fall back to 48, an answering state, and to -1, so no right or wrong
        // colours are shown.
        int questionState = args.getInt("questionState", 48);
        int displayState = args.getInt("displayState", -1);
        boolean answering = questionState == 48 || questionState == 53;
        for (int i = 0; questions != null && i < questions.size(); i++) {
            final int position = i;
            QuestionListV2Bean question = questions.get(i);
            TextView cell = (TextView) inflater.inflate(R.layout.item_answer_card, grid, false);
            cell.setText(String.valueOf(i + 1));
            int color = R.color.color_a6b8be;
            // Right/wrong colouring applies only outside answering, with displayState 0, to
            // answered questions whose type is not "3"; every other answered question takes the
            // answered colour, and unanswered ones keep the default colour.
            if (!answering && displayState == 0 && !"3".equals(question.getTypes()) && isAnswered(question)) {
                color = question.isCorrectFlag() ? R.color.color_ff07cb99 : R.color.color_f24724;
            } else if (isAnswered(question)) {
                color = R.color.color_3e7efe;
            }
            cell.setBackgroundColor(getResources().getColor(color));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cell labels are 1-based but the page index is position, so cell "3" turns to
                    // page 2; under any other host nothing is turned, yet the sheet still
                    // dismisses.
                    if (getActivity() instanceof HomeworkDescActivity) {
                        ((HomeworkDescActivity) getActivity()).vpExamination.setCurrentItem(position, true);
                    }
                    dismiss();
                }
            });
            grid.addView(cell);
        }
        root.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }
}
