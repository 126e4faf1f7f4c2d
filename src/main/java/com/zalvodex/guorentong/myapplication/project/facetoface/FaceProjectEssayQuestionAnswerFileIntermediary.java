/*
 * Acts as an item adapter for RecyclerViewHeaderFooterAdapter, listing attachment file names with
 * one row per FaceHomeworkAttachmentInfo in files. Every row uses view type 0 and the same layout,
 * and binding sets only the file name. A tap on a row is forwarded to the OnItemClickListener with
 * the holder's position. The list is held by reference: setFiles swaps it, and clearFiles empties
 * the caller's list in place.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkAttachmentInfo;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import http.OnItemClickListener;

public class FaceProjectEssayQuestionAnswerFileIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<FaceProjectEssayQuestionAnswerFileIntermediary.DiscussFileViewHolder> {
    public Context context;
    public List<FaceHomeworkAttachmentInfo> files;
    public OnItemClickListener listener;
    public ItemClickListener itemClickListener;

    /**
     * Replaces the list reference without copying, so later changes the caller makes to that list
     * show up here.
     */
    public void setFiles(List<FaceHomeworkAttachmentInfo> files) {
        this.files = files;
    }

    public interface ItemClickListener {
        public void onItemClick4(View imageView, CommunicationReplyListBean.DataBean dataBean, int position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public FaceProjectEssayQuestionAnswerFileIntermediary(Context context, List<FaceHomeworkAttachmentInfo> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so files must be non-null whenever this is called.
        return files.size();
    }

    public void setListener(OnItemClickListener listener) {


        this.listener = listener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Empties the shared list in place, so the list the caller passed in also becomes empty. A
     * null or already empty list is left alone.
     */
    public void clearFiles() {
        if (files != null && files.size() > 0) {
            files.clear();
        }
    }

    @Override
    public DiscussFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_communication_discuss_file, null);
        return new DiscussFileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DiscussFileViewHolder holder, int position) {
        // The position indexes files directly, so it must lie in [0, getItemCount()).
        FaceHomeworkAttachmentInfo fileInfo = files.get(position);
        holder.tvFile.setText(fileInfo.getFileName());
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    public class DiscussFileViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_file)
        public TextView tvFile;

        public DiscussFileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // One listener is attached per holder when it is created. The position is read at
            // click time, so it follows the row the holder is currently bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getPosition());
                    }
                    // The tap is tracked even when no listener has been set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
