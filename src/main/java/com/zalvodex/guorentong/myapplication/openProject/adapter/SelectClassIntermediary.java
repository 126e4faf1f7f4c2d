/*
 * Shows the classes of a project in a header/footer-capable list, one class name per row. The card
 * note is shown or hidden on every row at once according to cardRestrict. setData replaces the
 * list and the flag without redrawing, so the caller refreshes the list afterwards. A tap reports
 * the tapped row's position to the OnItemClickListener.
 */
package com.zalvodex.guorentong.myapplication.openProject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.SelectClassListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import http.OnItemClickListener;

/**
 * The classes of a project to choose from: each row shows the class name, and a note when the
 * project admits by study card only (cardRestrict 1). A tap reports the row's position.
 */
public class SelectClassIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<SelectClassIntermediary.ClassViewHolder> {
    private final Context context;
    private List<SelectClassListBean.DataBean> classes;
    /**
     * One flag for the whole list: 1 shows the note on every row, and any other value hides it on
     * every row.
     */
    private int cardRestrict;
    private OnItemClickListener itemClickListener;

    public SelectClassIntermediary(Context context, List<SelectClassListBean.DataBean> classes, int cardRestrict) {
        this.context = context;
        this.classes = classes;
        this.cardRestrict = cardRestrict;
    }

    /**
     * Takes effect only once the caller refreshes the list.
     */
    public void setData(List<SelectClassListBean.DataBean> classes, int cardRestrict) {
        this.classes = classes;
        this.cardRestrict = cardRestrict;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list can be shown before data arrives.
        return classes == null ? 0 : classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type and layout.
        return 0;
    }

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_class, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassViewHolder holder, int position) {
        holder.name.setText(classes.get(position).name);
        holder.card.setVisibility(cardRestrict == 1 ? View.VISIBLE : View.GONE);
    }

    public class ClassViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView card;

        ClassViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_class_name);
            card = itemView.findViewById(R.id.tv_class_card);
            itemView.setOnClickListener(v -> {
                // A holder being removed reports NO_POSITION. Taps in that state, and taps with no
                // listener set, are ignored.
                if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
