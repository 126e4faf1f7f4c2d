/*
 * Supplies rows to a header/footer RecyclerView adapter, one per DataBean, each showing title,
 * total score, awarded score and an operator bar whose labels, colours and time lines depend on
 * the item's display state. Binding reads the bean, then bindOperatorState formats the four
 * timestamps and hands off to one per-state helper. Row taps reach the OnItemClickListener with
 * the holder's current position. Taps on either operator button reach the OperateListener with the
 * position captured at bind time and no bean. The list is shared with the caller and can be
 * replaced by setData.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.HomeWorkListBean.DataBean;
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.TimeFormatUtils;

import java.util.List;

import http.OnItemClickListener;

public class ResearchResultIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<ResearchResultIntermediary.ResearchResultViewHolder> {

    /**
     * Used to inflate rows and to read strings, colours and drawables.
     */
    public Context context;
    /**
     * Shared with the caller: clearData empties this same list, and setData swaps the reference
     * without refreshing the view.
     */
    public List<DataBean> dataList;
    /**
     * Optional; while it is null, row taps are only tracked.
     */
    public OnItemClickListener itemClickListener;
    public OperateListener operateListener;

    public ResearchResultIntermediary(Context context, List<DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so beans cannot be fetched through this method.
        return null;
    }

    @Override
    public int getItemCount() {
        // Requires dataList to be set; the count follows the list's current size.
        return dataList.size();
    }

    public void clearData() {
        // Clears only a non-null, non-empty list; nothing here tells the view about the change.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so onCreateViewHolder ignores viewType.
        return 0;
    }

    @Override
    public ResearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化展示的view
        View view = LayoutInflater.from(context).inflate(R.layout.item_homework, null);
        //实例化viewholder
        return new ResearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResearchResultViewHolder holder, final int position) {
        // position indexes dataList directly.
        final DataBean bean = dataList.get(position);
        holder.tvTitle.setText(bean.getName());
        int score = bean.getScore();
        // total_score_1 is a format string that receives the integer score.
        holder.tvTotalScore.setText(String.format(context.getString(R.string.total_score_1), score));
        double lastScore = bean.getLastScore();

        // The awarded score shows only in state 2 (reviewed); the double prints with its decimal,
        // so 85 appears as "得分：85.0".
        if (bean.getBtnDisplay() == 2) {
            holder.tvScore.setText("得分：" + lastScore);
        } else {
            holder.tvScore.setText("得分：无");
        }

        bindOperatorState(holder, bean);

        // position is captured when the row is bound; both operator buttons pass it with a null
        // bean, leaving the listener to tell them apart by the view.
        holder.tvSmallOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (operateListener != null)
                    operateListener.onOperate(v, null, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.tvBigOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (operateListener != null)
                    operateListener.onOperate(v, null, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Formats non-zero timestamps as yyyy-MM-dd HH:mm and leaves zero ones as empty strings, then
     * picks the state helper by btnDisplay.
     */
    private void bindOperatorState(ResearchResultViewHolder holder, DataBean bean) {
        int btnDisplay = bean.getBtnDisplay();
        int resitState = bean.getResitState();
        long startTime = bean.getStartTime();
        long endTime = bean.getEndTime();
        long submitTime = bean.getSubmitTime();
        long readTime = bean.getReadTime();

        String startTimeStr = "";
        String endTimeStr = "";

        String submitTimeStr = "";
        String readTimeStr = "";

        // A zero time yields an empty string, so an unset submit time shows as the bare prefix
        // "提交：".
        if (startTime != 0L) {
            startTimeStr = TimeFormatUtils.formatTime(startTime, "yyyy-MM-dd HH:mm");
        }

        if (endTime != 0L) {
            endTimeStr = TimeFormatUtils.formatTime(endTime, "yyyy-MM-dd HH:mm");
        }

        if (submitTime != 0L) {
            submitTimeStr = TimeFormatUtils.formatTime(submitTime, "yyyy-MM-dd HH:mm");
        }

        if (readTime != 0L) {
            readTimeStr = TimeFormatUtils.formatTime(readTime, "yyyy-MM-dd HH:mm");
        }

        // -1 and any value outside 0 to 3 hide the whole operator bar and both time lines; states
        // 0 to 3 each set their own mix.
        switch (btnDisplay) {
            //-1/隐藏操作栏
            case -1:
                holder.llOperator.setVisibility(View.GONE);
                holder.tvBigOperator.setVisibility(View.GONE);
                holder.tvSmallOperator.setVisibility(View.GONE);
                holder.tvReviewTime.setVisibility(View.GONE);
                holder.tvSubmitTime.setVisibility(View.GONE);
                break;
            //0/待提交
            case 0:
                bindPendingSubmitState(holder, resitState, startTimeStr, endTimeStr);
                break;
            //1/待评阅(可撤回)
            case 1:
                bindPendingReviewState(holder, submitTimeStr);
                break;
            // 2/已评阅
            case 2:
                bindReviewedState(holder, submitTimeStr, readTimeStr);
                break;
            // 3/已退回(可查看原因)
            case 3:
                bindRejectedState(holder, submitTimeStr);
                break;
            default:
                holder.llOperator.setVisibility(View.GONE);
                holder.tvBigOperator.setVisibility(View.GONE);
                holder.tvSmallOperator.setVisibility(View.GONE);
                holder.tvReviewTime.setVisibility(View.GONE);
                holder.tvSubmitTime.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 待提交
     */
    private void bindPendingSubmitState(ResearchResultViewHolder holder, int resitState, String startTimeStr, String endTimeStr) {
        // Pending submit: green large label, small button hidden.
        holder.llOperator.setVisibility(View.VISIBLE);
        holder.tvBigOperator.setVisibility(View.VISIBLE);
        holder.tvBigOperator.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
        holder.tvBigOperator.setText("待提交");
        holder.tvBigOperator.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
        holder.tvSmallOperator.setVisibility(View.GONE);

        // Only resitState 1 shows a time line, joining the start and end strings with 至; an unset
        // time leaves its side empty.
        switch (resitState) {
            case 1:
                holder.tvSubmitTime.setVisibility(View.VISIBLE);
                holder.tvSubmitTime.setText("时间：" + startTimeStr + "至" + endTimeStr);
                break;
            default:
                holder.tvSubmitTime.setVisibility(View.GONE);
                break;
        }

        holder.tvReviewTime.setVisibility(View.GONE);

    }

    /**
     * 待评阅
     */
    private void bindPendingReviewState(ResearchResultViewHolder holder, String submitTimeStr) {
        // Pending review: green label, a 撤回 small button and the submit time.
        holder.llOperator.setVisibility(View.VISIBLE);
        holder.tvBigOperator.setVisibility(View.VISIBLE);
        holder.tvBigOperator.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
        holder.tvBigOperator.setText("待评阅");
        holder.tvBigOperator.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
        holder.tvSmallOperator.setVisibility(View.VISIBLE);
        holder.tvSmallOperator.setText("撤回");
        // The submit time is shown and the review time is hidden.
        holder.tvSubmitTime.setVisibility(View.VISIBLE);
        holder.tvReviewTime.setVisibility(View.GONE);
        holder.tvSubmitTime.setText("提交：" + submitTimeStr);
    }

    /**
     * 已评阅
     */
    private void bindReviewedState(ResearchResultViewHolder holder, String submitTimeStr, String readTimeStr) {
        // Reviewed: blue label, small button hidden, and both the review and submit times filled
        // in.
        holder.llOperator.setVisibility(View.VISIBLE);
        holder.tvBigOperator.setVisibility(View.VISIBLE);
        holder.tvBigOperator.setBackgroundResource(R.drawable.operator_rect_round_ff4d83ef);
        holder.tvBigOperator.setText("已评阅");
        holder.tvBigOperator.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
        holder.tvSmallOperator.setVisibility(View.GONE);
        holder.tvReviewTime.setVisibility(View.VISIBLE);
        holder.tvReviewTime.setText("评阅：" + readTimeStr);
        holder.tvSubmitTime.setVisibility(View.VISIBLE);
        holder.tvSubmitTime.setText("提交：" + submitTimeStr);
    }

    /**
     * 已退回
     */
    private void bindRejectedState(ResearchResultViewHolder holder, String submitTimeStr) {
        // Returned: blue label, a 原因 small button and the submit time; the review time is hidden.
        holder.llOperator.setVisibility(View.VISIBLE);
        holder.tvBigOperator.setVisibility(View.VISIBLE);
        holder.tvBigOperator.setBackgroundResource(R.drawable.operator_rect_round_ff4d83ef);
        holder.tvBigOperator.setText("已退回");
        holder.tvBigOperator.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
        holder.tvSmallOperator.setVisibility(View.VISIBLE);
        holder.tvSmallOperator.setText("原因");
        holder.tvReviewTime.setVisibility(View.GONE);
        holder.tvSubmitTime.setVisibility(View.VISIBLE);
        holder.tvSubmitTime.setText("提交：" + submitTimeStr);
    }

    /**
     * Replaces the list reference only; refreshing the view is left to the caller, and a later
     * clearData empties the new list.
     */
    public void setData(List<DataBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * 设置recyclerView的点击事件
     *
     * @param listener 点击事件监听
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    // 操作按钮的点击事件接口
    public interface OperateListener {
        /**
         * Receives the tapped button's view, a bean that this adapter always passes as null, and
         * the bound position.
         */
        void onOperate(View view, MineOrderListBean.DataBean data, int position);
    }

    /**
     * Declared as an inner class, so its click handler can read the adapter's itemClickListener.
     */
    public class ResearchResultViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_total_score)
        public TextView tvTotalScore;
        @BindView(R.id.tv_score)
        public TextView tvScore;
        @BindView(R.id.ll_score)
        public LinearLayout llScore;
        @BindView(R.id.tv_small_operator)
        public TextView tvSmallOperator;
        @BindView(R.id.tv_big_operator)
        public TextView tvBigOperator;
        @BindView(R.id.ll_operator)
        public LinearLayout llOperator;
        @BindView(R.id.tv_submit_time)
        public TextView tvSubmitTime;
        @BindView(R.id.tv_review_time)
        public TextView tvReviewTime;

        public ResearchResultViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the fields above through the generated binding class before
            // the click handler is installed.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // getPosition is read at tap time, so the reported index follows the holder's
                    // current place in the list.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, getPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
