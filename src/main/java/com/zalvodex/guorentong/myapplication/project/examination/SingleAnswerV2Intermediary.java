/*
 * The options of a single-choice or judge question, as the item part of
 * RecyclerViewHeaderFooterAdapter. While the paper is being answered (state 48, or 53 for a
 * returned paper) a tap reaches the listener and the page marks the chosen option; in the other
 * states the rows show the member's choice and, in review, the correct option.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2Bean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

/**
 * The chosen row comes either from a tapped position (selectedPosition) or from a saved answer id
 * (selectedAnswer), and the position wins once it is set; this class also owns the holder and the
 * colouring that the multiple-choice adapter uses.
 */
public class SingleAnswerV2Intermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<SingleAnswerV2Intermediary.OptionViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, AnswersV2Bean answersV2Bean, int position);
    }

    public Context context;
    public List<AnswersV2Bean> answers;
    public int questionState;
    /**
     * Kept as passed, not copied; only its first entry is ever read.
     */
    public List<String> selectedIds;
    /**
     * -1 means no tapped position, so binding falls back to matching selectedAnswer.
     */
    public int selectedPosition = -1;
    public String selectedAnswer;
    public OnItemClickListener listener;

    public SingleAnswerV2Intermediary(Context context, List<AnswersV2Bean> answers, int questionState, List<String> selectedIds) {
        this.context = context;
        this.answers = answers;
        this.questionState = questionState;
        this.selectedIds = selectedIds;
        // Only the first saved id counts; a null or empty list leaves selectedAnswer null, so no
        // row shows as chosen until one is set.
        if (selectedIds != null && selectedIds.size() > 0) {
            selectedAnswer = selectedIds.get(0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is redrawn here; once the position is 0 or more, binding ignores selectedAnswer.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setSelectedAnswer(String answerId) {
        this.selectedAnswer = answerId;
    }

    /**
     * Clears selectedPosition so a row tapped on the previous question is not shown as chosen in
     * the new one, then takes the first saved id or null.
     */
    public void refreshData(List<AnswersV2Bean> answers, int questionState, List<String> selectedIds) {
        this.answers = answers;
        this.questionState = questionState;
        this.selectedIds = selectedIds;
        this.selectedPosition = -1;
        this.selectedAnswer = selectedIds != null && selectedIds.size() > 0 ? selectedIds.get(0) : null;
    }

    /**
     * True only for the states 48 and 53; binding uses it to pick the colour scheme.
     */
    public boolean isEditable() {
        return questionState == 48 || questionState == 53;
    }

    @Override
    public int getItemCount() {
        return answers == null ? 0 : answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_answer_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, final int position) {
        final AnswersV2Bean bean = answers.get(position);
        holder.tvOptionKey.setText(String.valueOf((char) ('A' + position)));
        holder.tvOptionName.setText(bean.getName() == null ? "" : Html.fromHtml(bean.getName()));
        // With selectedPosition 2, only row C is chosen, even if selectedAnswer names row A; with
        // -1 and selectedAnswer "x", the row whose id is "x" is chosen, and a row with a null id
        // never matches.
        boolean chosen = position == selectedPosition
                || (selectedPosition < 0 && bean.getId() != null && bean.getId().equals(selectedAnswer));
        OptionStyle.apply(context, holder.tvOptionKey, chosen, isEditable(), "0".equals(bean.getIsAnswer()));
        // The click listener is attached in every state and carries this bind's option and
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, bean, position);
                }
            }
        });
    }

    /**
     * Looks up the letter and text views once for each inflated row, so binding only sets them;
     * the multiple-choice adapter uses the same holder.
     */
    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOptionKey;
        public TextView tvOptionName;

        public OptionViewHolder(View itemView) {
            super(itemView);
            tvOptionKey = itemView.findViewById(R.id.tv_option_key);
            tvOptionName = itemView.findViewById(R.id.tv_option_name);
        }
    }

    /** Colours an option's letter: chosen (blue), and in review the correct one green, a wrong choice red. */
    static class OptionStyle {
        /**
         * While editable, correctness is ignored and only chosen (blue) or not (grey) shows; in
         * review a correct option is green whether or not it was chosen, a chosen wrong one is
         * red, and the rest are grey.
         */
        static void apply(Context context, TextView key, boolean chosen, boolean editable, boolean correct) {
            int color;
            if (editable) {
                color = chosen ? R.color.color_3e7efe : R.color.color_a6b8be;
            } else if (correct) {
                color = R.color.color_ff07cb99;
            } else {
                color = chosen ? R.color.color_f24724 : R.color.color_a6b8be;
            }
            key.setBackgroundColor(context.getResources().getColor(color));
        }
    }
}
