/*
 * Supplies the rows for second-level replies to a header/footer RecyclerView adapter, turning each
 * CommunicationReplyListBean.DataBean into a row with name, time, content and an optional delete
 * icon. onBindViewHolder fills a DiscussReplyViewHolder, and sourceType decides how the name is
 * shown and whether deletion is offered. Clicks go to listeners set through setters. Both listener
 * fields are read when a click happens, not when a row is bound, so they can be set at any time.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.StringUtils;

import http.OnItemClickListener;

import java.util.List;

public class CommunicationSecondReplyIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<CommunicationSecondReplyIntermediary.DiscussReplyViewHolder> {
    public Context context;
    /**
     * getItemCount and onBindViewHolder read this list with no null check, so it must be set
     * before the adapter is queried.
     */
    public List<CommunicationReplyListBean.DataBean> dataList;
    public OnItemClickListener itemClickListener;
    public OnDeleteClickListener deleteListener;
    public final int sourceType;

    public CommunicationSecondReplyIntermediary(Context context, List<CommunicationReplyListBean.DataBean> listBeans, int sourceType) {
        this.sourceType = sourceType;
        this.context = context;
        this.dataList = listBeans;
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(View view, CommunicationReplyListBean.DataBean dataBean, int position);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Clears the held list in place, so the list object passed in by the caller is emptied as
     * well; a null or empty list is left alone.
     */
    public void clearData() {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public DiscussReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_communication_second_reply, null);
        DiscussReplyViewHolder discussReplyViewHolder = new DiscussReplyViewHolder(inflate);
        return discussReplyViewHolder;
    }

    @Override
    public void onBindViewHolder(DiscussReplyViewHolder holder, final int position) {
        // Both item and position are captured for the delete click, so the callback reports the
        // values from bind time.
        final CommunicationReplyListBean.DataBean item = dataList.get(position);
        holder.tvContent.setText(item.getContent());

        long replyTime = item.getReplyTime();
        // A reply time of 0 is treated as missing, and the time view is hidden.
        if (replyTime != 0) {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(StringUtils.formatTime(replyTime));
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

        String resultName;
        String memberName = item.getMemberName();
        String memberId = item.getMemberId();

        // An empty member name falls back to the member id, so a row still shows some name.
        if (StringUtils.isEmpty(memberName)) {
            resultName = memberId;
        } else {
            resultName = memberName;
        }
        int sfDiary = item.getSfDiary();
        // in source types 44 and 47 the user's own replies are labelled "我"; only 44 lets them be deleted
        if (sourceType == 44) {
            if (sfDiary == 0) {
                holder.tvName.setText("我");
                holder.ivDelete.setVisibility(View.VISIBLE);
            } else {
                holder.tvName.setText(resultName);
                holder.ivDelete.setVisibility(View.GONE);
            }
        } else if (sourceType == 47) {
            holder.ivDelete.setVisibility(View.GONE);
            if (sfDiary == 0) {
                holder.tvName.setText("我");
            } else {
                holder.tvName.setText(resultName);
            }
        } else {
            holder.tvName.setText(item.getMemberName());
            holder.ivDelete.setVisibility(View.GONE);
        }


        // A new listener is set on every bind so that a recycled row deletes the item it currently
        // shows, not the one it showed earlier.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDeleteClick(v, item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The holder is an inner class so that its click handler can read the adapter's
     * itemClickListener.
     */
    public class DiscussReplyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.iv_delete)
        public ImageView ivDelete;

        public DiscussReplyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read when the click happens, not captured at creation,
                        // because one holder is reused for many rows.
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Only swaps the reference; the RecyclerView is not told that the data changed.
     */
    public void setDataList(List<CommunicationReplyListBean.DataBean> dataBeanList) {
        this.dataList = dataBeanList;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDeleteListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
