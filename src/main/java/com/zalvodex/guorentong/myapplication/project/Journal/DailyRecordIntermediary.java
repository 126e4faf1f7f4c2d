/*
 * Supplies rows of daily record entries to a RecyclerViewHeaderFooterAdapter through its
 * ItemAdapter interface. Rows are inflated from item_dialy_record. onBindViewHolder fills the
 * title, formatted time, category and comment count, then shows either the edit and delete buttons
 * or an author line, based on viewMode and each entry's sfDiary. A tap on a row goes to
 * itemClickListener with the holder position. A tap on edit or delete goes to actionListener with
 * the entry and its bound position, and the receiver tells the two apart by the clicked view. The
 * list is held by reference, so clearData and outside changes both change what is shown.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.DailyRecordListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.TimeFormatUtils;
import app.util.StringUtils;

import java.util.List;

import http.OnItemClickListener;

public class DailyRecordIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<DailyRecordIntermediary.DailyRecordViewHolder> {
    /**
     * Both listeners may stay null; a click then only makes the SensorsData tracking call.
     */
    public OnItemClickListener itemClickListener;
    public OnItemActionListener actionListener;
    public Context context;
    public List<DailyRecordListBean.DataBean> dataList;
    /**
     * "0" or "2" hides edit, delete and author on every row; any other value leaves the choice to
     * each entry's sfDiary.
     */
    public String viewMode;

    public DailyRecordIntermediary(Context ctx, List<DailyRecordListBean.DataBean> dataList, String viewMode) {
        this.viewMode = viewMode;
        this.context = ctx;
        this.dataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // dataList must not be null here, because size() is called on it directly; neither the
        // constructor nor setDataList checks.
        return this.dataList.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // The list is emptied in place, so the caller's own list is emptied too; a null or already
        // empty list is left as it is.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public DailyRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed without attaching, so the row root keeps the layout params from
        // its XML when inflated.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialy_record, parent, false);
        return new DailyRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DailyRecordViewHolder holder, final int position) {
        final DailyRecordListBean.DataBean dataBean = dataList.get(position);

        holder.tvTitle.setText(dataBean.getTitle());
        holder.tvTime.setText(TimeFormatUtils.formatTime(dataBean.getCreateTime(), "yyyy-MM-dd HH:mm"));
        holder.tvCategory.setText("分类：" + dataBean.getCategoryName());

        String memberName = dataBean.getMemberName();
        String memberId = dataBean.getMemberId();
        // When memberName is empty, memberId is used instead, so the author line then reads "作者："
        // followed by the id.
        String userName = !StringUtils.isEmpty(memberName) ? memberName : memberId;
        String commentNumbers = dataBean.getCommentNumber();
        // Setting "" for an empty count keeps a recycled row from showing the number of the entry
        // it held before.
        if (!StringUtils.isEmpty(commentNumbers)) {
            holder.tvMessageNum.setText(commentNumbers);
        } else {
            holder.tvMessageNum.setText("");
        }

        // sfDiary 为 0 时可编辑、删除，否则显示作者
        int sfDiary = dataBean.getSfDiary();
        // Example: with viewMode "1", an entry with sfDiary 0 shows edit and delete and hides the
        // author; sfDiary 1 hides both buttons and shows "作者：" plus the name.
        if (StringUtils.isEqual(viewMode, "2") || StringUtils.isEqual(viewMode, "0")) {
            holder.flEdit.setVisibility(View.GONE);
            holder.flDelete.setVisibility(View.GONE);
            holder.tvAuthor.setVisibility(View.GONE);
        } else {
            if (sfDiary == 0) {
                holder.flEdit.setVisibility(View.VISIBLE);
                holder.flDelete.setVisibility(View.VISIBLE);
                holder.tvAuthor.setVisibility(View.GONE);
            } else {
                holder.flEdit.setVisibility(View.GONE);
                holder.flDelete.setVisibility(View.GONE);
                holder.tvAuthor.setVisibility(View.VISIBLE);
                holder.tvAuthor.setText("作者：" + userName);
            }
        }

        //删除
        holder.flDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onItemAction(view, dataBean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //编辑
        holder.flEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onItemAction(view, dataBean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Only the reference is swapped; nothing here refreshes the rows already on screen.
     */
    public void setDataList(List<DailyRecordListBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setViewMode(String viewMode) {
        this.viewMode = viewMode;
    }

    public interface OnItemActionListener {
        void onItemAction(View view, DailyRecordListBean.DataBean dataBean, int position);
    }

    /**
     * A non-static inner class, so its click listener reads the outer itemClickListener when the
     * click happens, not when the holder is created.
     */
    public class DailyRecordViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_category)
        public TextView tvCategory;
        @BindView(R.id.tv_author)
        public TextView tvAuthor;
        @BindView(R.id.iv_edit)
        public ImageView ivEdit;
        @BindView(R.id.iv_delete)
        public ImageView ivDelete;
        @BindView(R.id.fl_edit)
        public FrameLayout flEdit;
        @BindView(R.id.fl_delete)
        public FrameLayout flDelete;

        @BindView(R.id.tv_message_num)
        public TextView tvMessageNum;

        public DailyRecordViewHolder(View itemView) {
            super(itemView);
            // This fills the @BindView fields from itemView, which onBindViewHolder relies on for
            // every row.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read when the click happens, unlike edit and delete,
                        // which use the position captured at bind time.
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
