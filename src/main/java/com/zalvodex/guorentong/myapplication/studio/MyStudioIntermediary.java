/*
 * Supplies the rows for a list of studios to a header and footer RecyclerView adapter, one row per
 * MyStudioListBean.DataBean. Each bind loads the logo and then sets the title, a date line and a
 * review tag according to the item's state code. Clicks on a row are forwarded with its position
 * to the OnItemClickListener set through setItemClickListener. setData and clearData change the
 * list that getItemCount and onBindViewHolder read. A reject-reason dialog helper keeps at most
 * one dialog open by dismissing the previous one first.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MyStudioListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.StringUtils;
import app.util.TimeFormatUtils;

import java.util.List;

import http.OnItemClickListener;

public class MyStudioIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<MyStudioIntermediary.LiveLessonViewHolder> {


    /**
     * State codes compared against DataBean.getState(); codes 4 and 5 and any other value share
     * the default branch in onBindViewHolder.
     */
    public static final String STATE_IN_AUDIT = "1";
    public static final String STATE_JOINED = "2";
    public static final String STATE_REJECTED = "3";
    public static final String STATE_CODE_4 = "4";
    public static final String STATE_CODE_5 = "5";

    public Context activityContext;
    public String dataTag;

    /**
     * The caller's list is stored as given, not copied, so clearData also empties the caller's
     * list.
     */
    public List<MyStudioListBean.DataBean> dataList;


    public MyStudioIntermediary(Context activityContext, List<MyStudioListBean.DataBean> dataList,String dataTag) {
        super();
        this.activityContext = activityContext;
        this.dataList = dataList;
        this.dataTag = dataTag;

    }

    public class LiveLessonViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_image)
        public ImageView ivImage;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.rl_main_item)
        public RelativeLayout rlMainItem;
        @BindView(R.id.tv_review_state)
        public TextView tvReviewState;

        public LiveLessonViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The listener field is read at click time, so a listener set after the holder was
            // created still receives clicks; without one, a click does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so one layout serves all rows.
        return 0;
    }

    @Override
    public int getItemCount() {

        return dataList.size();
    }

    public void clearData() {
        // Clearing is skipped when the list is null or already empty.
        if (null != dataList&&dataList.size()>0) {
            dataList.clear();
        }
    }

    @Override
    public LiveLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewHeader = LayoutInflater.from(activityContext).inflate(R.layout.item_my_studio, null);
        LiveLessonViewHolder liveLessonViewHolder = new LiveLessonViewHolder(viewHeader);
        return liveLessonViewHolder;
    }

    @Override
    public void onBindViewHolder(LiveLessonViewHolder viewHolder, int position) {
        MyStudioListBean.DataBean dataBean = dataList.get(position);
        ImageLoader.getInstance().loadRoundedImage(activityContext, dataBean.getLogoPath(), viewHolder.ivImage, 5);
        String title = dataBean.getInsName();
        // An empty state is bound through the default branch, so every view of the row is set.
        String state = dataBean.getState();
        if (StringUtils.isEmpty(state)) {
            state = "";
        }
        // A switch on a String compares with equals, so the state must match a code exactly, for
        // example "2" but not " 2".
        switch (state) {
            case STATE_IN_AUDIT:

                // Under review: the tag shows the in_audit text, and the date is the apply time
                // followed by the 申请 suffix.
                String txtIn_audit = activityContext.getString(R.string.in_audit);
                viewHolder.tvReviewState.setVisibility(View.VISIBLE);
                viewHolder.tvTitle.setText(title);
                String applyTime = TimeFormatUtils.formatTime(dataBean.getApplyTime(), "yyyy-MM-dd");
                viewHolder.tvTime.setText(applyTime + "申请");
                viewHolder.tvReviewState.setText(activityContext.getString(R.string.in_audit));
                viewHolder.tvReviewState.setTextColor(activityContext.getResources().getColor(R.color.color_ff8c00));

                break;

            case STATE_JOINED:
                // Joined: the tag is hidden and the date is the join time with the 加入 suffix.
                viewHolder.tvReviewState.setVisibility(View.GONE);
                viewHolder.tvTitle.setText(title);
                String ti = TimeFormatUtils.formatTime(dataBean.getJoinTime(), "yyyy-MM-dd");
                viewHolder.tvTime.setText(ti + "加入");



                break;

            case STATE_REJECTED:
                String txtNo_pass = activityContext.getString(R.string.no_pass);
                // Rejected: the tag is shown with a fixed rejection text in a different color, and
                // the date is the apply time.
                viewHolder.tvReviewState.setVisibility(View.VISIBLE);
                viewHolder.tvTitle.setText(title);
                String pplyTime = TimeFormatUtils.formatTime(dataBean.getApplyTime(), "yyyy-MM-dd");
                viewHolder.tvTime.setText(pplyTime + "申请");
                viewHolder.tvReviewState.setText("审核未通过");
                viewHolder.tvReviewState.setTextColor(activityContext.getResources().getColor(R.color.color_ff3200));

                break;

            default:
                // Other states hide the tag and show the bare join date.
                viewHolder.tvReviewState.setVisibility(View.GONE);
                viewHolder.tvTitle.setText(title);
                viewHolder.tvTime.setText(TimeFormatUtils.formatTime(dataBean.getJoinTime(), "yyyy-MM-dd"));



                break;
        }
    }

    private void showRejectReason(String reasonMsg) {
        // Dismissing the previous dialog first keeps only one on screen; the builder and dialog
        // fields are replaced on each call.
        if (null != dialog) {
            dialog.dismiss();
        }
        builder = new CustomBVideoDialog.Builder(activityContext);
        builder.setTitle(activityContext.getString(R.string.examing_no_pass_reason));
        builder.setMessage(reasonMsg);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
        dialog = builder.createDialog(2);
        // Taps outside the dialog do not close it; the OK button dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void setData(List<MyStudioListBean.DataBean> dataList,String dataTag) {
        this.dataTag = dataTag;
        // Only the references change; the list is not copied.
        this.dataList = dataList;
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows are read from dataList by position instead.
        return null;
    }


    public OnItemClickListener itemClickListener;
    public CustomBVideoDialog.Builder builder;
    public CustomBVideoDialog dialog;


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
