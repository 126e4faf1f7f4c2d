/*
 * The options of a multiple-choice question, as the item part of RecyclerViewHeaderFooterAdapter.
 * While the paper is being answered (state 48 or 53) selectItem toggles an option in
 * selectedItems (the ids the page saves); otherwise the rows show the member's choices and, in
 * review, the correct options.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2Bean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the chosen options as ids rather than positions, so a highlight follows the option itself;
 * it borrows the row holder and the colouring from SingleAnswerV2Intermediary.
 */
public class MultiAnswerV2Intermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<SingleAnswerV2Intermediary.OptionViewHolder> {

    /**
     * A tap only reports the row's view, its option and its position; the selection changes only
     * when the page calls selectItem and then rebinds the rows.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, AnswersV2Bean answersV2Bean, int position);
    }

    public Context context;
    public List<AnswersV2Bean> answers;
    public int questionState;
    /**
     * The adapter's own list, built in setData, so toggling never alters the list the page passed
     * in, and the page reads the result back from here.
     */
    public List<String> selectedItems;
    public OnItemClickListener listener;

    public MultiAnswerV2Intermediary(Context context, List<AnswersV2Bean> answers, int questionState, List<String> selectedIds) {
        this.context = context;
        setData(answers, questionState, selectedIds);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps all three values but redraws nothing, so the caller must refresh the list; a null
     * selection becomes an empty list, so the contains checks in binding never meet null.
     */
    public void setData(List<AnswersV2Bean> answers, int questionState, List<String> selectedIds) {
        this.answers = answers;
        this.questionState = questionState;
        this.selectedItems = selectedIds == null ? new ArrayList<String>() : new ArrayList<>(selectedIds);
    }

    /** Adds the option at position to the selection, or removes it when it is already chosen. */
    public void selectItem(int position) {
        // With the selection [a], tapping option b gives [a, b] and tapping a again gives [b];
        // position must lie within answers, and nothing is redrawn here.
        String id = answers.get(position).getId();
        if (selectedItems.contains(id)) {
            selectedItems.remove(id);
        } else {
            selectedItems.add(id);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows; getItem and binding index answers directly and assume
        // it is set for any position counted.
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
    public SingleAnswerV2Intermediary.OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_answer_option, parent, false);
        return new SingleAnswerV2Intermediary.OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleAnswerV2Intermediary.OptionViewHolder holder, final int position) {
        final AnswersV2Bean bean = answers.get(position);
        // The letter comes from the position: row 0 is A and row 2 is C.
        holder.tvOptionKey.setText(String.valueOf((char) ('A' + position)));
        holder.tvOptionName.setText(bean.getName() == null ? "" : Html.fromHtml(bean.getName()));
        // The chosen flag comes from selectedItems in every state, and the last argument is true
        // only when isAnswer is the string "0".
        boolean editable = questionState == 48 || questionState == 53;
        SingleAnswerV2Intermediary.OptionStyle.apply(context, holder.tvOptionKey, selectedItems.contains(bean.getId()),
                editable, "0".equals(bean.getIsAnswer()));
        // The listener is set again on each bind because rows are recycled, and it captures this
        // bind's option and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, bean, position);
                }
            }
        });
    }
}
