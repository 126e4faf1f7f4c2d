/*
 * Turns a list of reply beans into RecyclerView rows for the header/footer wrapper, each showing
 * avatar, name, content, reply count and an optional time. The int type given at construction
 * picks how the name and delete icon appear: for 44 and 47 a reply whose sfDiary is 0 gets a fixed
 * literal label instead of the member name, and only 44 can show the delete icon. Row taps go to
 * itemClickListener, and delete-icon taps go to replyClickListener with the bound bean and index;
 * both are also passed to the analytics helper. The caller owns the reply list and must refresh
 * the view after changing it.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.StringUtils;

import java.util.List;

import http.OnItemClickListener;

public class CommunicationDescReplyIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<CommunicationDescReplyIntermediary.DiscussReplyViewHolder> {

    public Context context;

    /**
     * Backing list shared with the caller. addReply, clearReplies and setReplies change or replace
     * it without notifying the view.
     */
    public List<CommunicationReplyListBean.DataBean> replies;

    public OnItemClickListener itemClickListener;
    public ReplyClickListener replyClickListener;

    /**
     * Display mode fixed at construction. Only 44 and 47 change how the name and delete icon are
     * shown.
     */
    public final int type;

    public CommunicationDescReplyIntermediary( Context context,  List<CommunicationReplyListBean.DataBean> replies,int type) {
        this.context = context;
        this.replies = replies;
        this.type = type;
    }
    @Override
    public int getItemCount() {
        return replies.size();
    }

    /**
     * Follows List.add rules, so position must be in 0..size, and inserting at size appends.
     */
    public void addReply(int position, @NonNull CommunicationReplyListBean.DataBean addDate){

        replies.add(position,addDate);

    }
    public void clearReplies(){

        if (replies !=null && replies.size()>0){

            replies.clear();

        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public DiscussReplyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_communication_discuss_reply, null);

        return new DiscussReplyViewHolder(view);
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onBindViewHolder(DiscussReplyViewHolder viewHolder, int position) {

        CommunicationReplyListBean.DataBean bean = replies.get(position);

        viewHolder.tvReplyCount.setText(bean.getReplyCount());
        viewHolder.tvContent.setText(bean.getContent());

        // When the member name is empty, the member id is shown instead; for example, an empty
        // name and id "1024" display "1024".
        String name = bean.getMemberName();
        String id = bean.getMemberId();

        if (StringUtils.isEmpty(name)){

            name = id;

        }

        long replyTime = bean.getReplyTime();

        // A reply time of 0 counts as absent and hides the time view. Both branches set visibility
        // because a recycled holder keeps the state of the row it showed before.
        if (replyTime!=0){

            viewHolder.tvTime.setVisibility(View.VISIBLE);

            viewHolder.tvTime.setText(StringUtils.formatTime(replyTime));
        }else {

            viewHolder.tvTime.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().loadImage(context,bean.getHeaderUrl(),viewHolder.ivAvatar,3);
        // The floor label is hidden on every row, whatever the bean holds.
        viewHolder.tvFloor.setVisibility(View.GONE);

        int sfDiary = bean.getSfDiary();

        // With type 44, sfDiary 0 shows the fixed label and keeps the delete icon. Any other
        // sfDiary shows the resolved name and the inner branch overrides the first VISIBLE with
        // GONE.
        if (type == 44) {

            viewHolder.ivDelete.setVisibility(View.VISIBLE);

            if (sfDiary == 0) {

                viewHolder.tvName.setText("我");

                viewHolder.ivDelete.setVisibility(View.VISIBLE);

            } else {

                viewHolder.tvName.setText(name);

                viewHolder.ivDelete.setVisibility(View.GONE);
            }

        } else if (type == 47){

            // With type 47 the delete icon is hidden on every row, and sfDiary still chooses
            // between the fixed label and the resolved name.
            viewHolder.ivDelete.setVisibility(View.GONE);


            if (sfDiary == 0) {

                viewHolder.tvName.setText("我");

            } else {

                viewHolder.tvName.setText(name);

            }

        }else {

            // Any other type always shows the resolved name.
            viewHolder.tvName.setText(name);

        }

        // A new listener is attached on each bind so that it captures this row's bean and
        // position. It reports the bean and index this holder was last bound with.
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (replyClickListener != null) {

                    replyClickListener.onItemClick3(v, bean,position);

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public class DiscussReplyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_avatar)
        public CircleImageView ivAvatar;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_floor)
        public TextView tvFloor;
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_reply_count)
        public TextView tvReplyCount;
        @BindView(R.id.iv_delete)
        public ImageView ivDelete;

        public DiscussReplyViewHolder( View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    if (itemClickListener!=null){

                        // Unlike the delete-icon listener, this reads the index from the holder at
                        // tap time.
                        itemClickListener.onItemClick(v,getPosition());

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setReplies(List<CommunicationReplyListBean.DataBean> replies) {
        this.replies = replies;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setReplyClickListener(ReplyClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    public interface ReplyClickListener{

        void onItemClick3(View view, CommunicationReplyListBean.DataBean bean, int position);


    }


}
