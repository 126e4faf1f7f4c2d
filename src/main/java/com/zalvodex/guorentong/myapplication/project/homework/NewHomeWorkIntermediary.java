/*
 * Turns a list of homework entries into rows for RecyclerViewHeaderFooterAdapter. Each bind writes
 * the title and a formatted start-to-end time, picks a state text and operator labels from the
 * entry's btnDisplay and the adapter's projectState, and shows either one wide button or a button
 * pair. Operator clicks go to OnOperatorClickListener with the row's bean, and clicks on the rest
 * of the row go to OnItemClickListener with the position. setData and setProjectState only store
 * values, and nothing here notifies the outer adapter, so rows change on their next bind.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.HomeWorkListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import http.OnItemClickListener;

/**
 * The rows of the homework / research-result list: name, time window, state and the operator
 * buttons for the row's btnDisplay (0 to answer, 1 submitted: view + withdraw, 2 graded: view
 * the score, 3 sent back: answer again + the reason). Once the project has ended (projectState 2)
 * nothing can be answered any more.
 */
public class NewHomeWorkIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<NewHomeWorkIntermediary.HomeworkViewHolder> {

    /**
     * Receives the clicked view itself. All operator buttons of a row share one handler, so the
     * listener tells them apart by that view.
     */
    public interface OnOperatorClickListener {
        void onOperatorClick(View view, HomeWorkListBean.DataBean dataBean, int position);
    }

    public Context context;
    public List<HomeWorkListBean.DataBean> list;
    /**
     * Only the value 2 counts as ended; any other value, including this default of 1, leaves
     * answering open.
     */
    public int projectState = 1;
    public OnItemClickListener onItemClickListener;
    public OnOperatorClickListener onOperatorClickListener;

    public NewHomeWorkIntermediary(Context context, List<HomeWorkListBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<HomeWorkListBean.DataBean> list) {
        this.list = list;
    }

    public void setProjectState(int projectState) {
        this.projectState = projectState;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnOperatorClickListener(OnOperatorClickListener onOperatorClickListener) {
        this.onOperatorClickListener = onOperatorClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, so one layout serves the whole list.
        return 0;
    }

    @Override
    public HomeworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeworkViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_homework, parent, false));
    }

    @Override
    public void onBindViewHolder(final HomeworkViewHolder holder, final int position) {
        final HomeWorkListBean.DataBean bean = list.get(position);
        // A new formatter is created on each bind, so no formatter is shared between rows; times
        // are shown as year-month-day hour:minute in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        holder.tvTitle.setText(bean.getName());
        holder.tvTime.setText(format.format(new Date(bean.getStartTime())) + " 至 " + format.format(new Date(bean.getEndTime())));
        String state;
        String big;
        String small = null;
        boolean ended = projectState == 2;
        // Worked cases: btnDisplay 1 with projectState 1 gives the view and withdraw labels, and
        // with projectState 2 gives view only. btnDisplay 2 always gives view only, with the score
        // in the state text. btnDisplay 3 gives answer-again plus reason, or no buttons at all
        // once ended. Any other value gives the answer label, or the ended state and no button
        // once ended.
        switch (bean.getBtnDisplay()) {
            case 1:
                state = "已提交";
                big = "查看";
                small = ended ? null : "撤回";
                break;
            case 2:
                state = "已批阅  得分：" + bean.getScore();
                big = "查看";
                break;
            case 3:
                state = "已退回";
                big = ended ? null : "重新作答";
                small = ended ? null : "退回原因";
                break;
            default:
                state = ended ? "已结束" : "未作答";
                big = ended ? null : "去作答";
                break;
        }
        holder.tvState.setText(state);
        // Visibility follows from the two labels: big alone shows only tvBigOperator, and big with
        // small shows tvBigOperator2 beside tvSmallOperator. When both are null, as for btnDisplay
        // 3 after the project ends, every button is hidden. Text is still set on hidden views, so
        // a recycled row never keeps an old label.
        holder.tvBigOperator.setVisibility(big != null && small == null ? View.VISIBLE : View.GONE);
        holder.tvBigOperator2.setVisibility(big != null && small != null ? View.VISIBLE : View.GONE);
        holder.tvSmallOperator.setVisibility(small != null ? View.VISIBLE : View.GONE);
        holder.tvSmallOperator2.setVisibility(View.GONE);
        holder.tvBigOperator.setText(big);
        holder.tvBigOperator2.setText(big);
        holder.tvSmallOperator.setText(small);
        View.OnClickListener operator = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperatorClickListener != null) {
                    // bean and position are captured when the row is bound; a list change without
                    // a rebind leaves this handler reporting the old values.
                    onOperatorClickListener.onOperatorClick(v, bean, position);
                }
            }
        };
        holder.tvBigOperator.setOnClickListener(operator);
        holder.tvBigOperator2.setOnClickListener(operator);
        holder.tvSmallOperator.setOnClickListener(operator);
        holder.tvSmallOperator2.setOnClickListener(operator);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports only the position, so the listener has to read the entry from the
                    // list itself.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    public static class HomeworkViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvState;
        public TextView tvBigOperator;
        public TextView tvBigOperator2;
        public TextView tvSmallOperator;
        public TextView tvSmallOperator2;

        public HomeworkViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvState = itemView.findViewById(R.id.tv_state);
            tvBigOperator = itemView.findViewById(R.id.tv_big_operator);
            tvBigOperator2 = itemView.findViewById(R.id.tv_big_operator2);
            tvSmallOperator = itemView.findViewById(R.id.tv_small_operator);
            tvSmallOperator2 = itemView.findViewById(R.id.tv_small_operator2);
        }
    }
}
