/*
 * Feeds RecyclerViewHeaderFooterAdapter with question attachment rows, each showing the file name
 * of one FaceHomeworkAttachmentInfo from files. All rows share view type 0 and one layout, and a
 * row tap reaches the OnItemClickListener together with the holder's current position. The adapter
 * keeps the caller's list itself, not a copy, so setFiles changes which list is shown and
 * clearFiles empties that list for its owner too.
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

public class FaceProjectEssayQuestionQuestionFileIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<FaceProjectEssayQuestionQuestionFileIntermediary.DiscussFileViewHolder> {
    public Context context;
    public List<FaceHomeworkAttachmentInfo> files;
    public OnItemClickListener listener;
    public ItemClickListener itemClickListener;

    /**
     * Only the reference changes; the items are not copied.
     */
    public void setFiles(List<FaceHomeworkAttachmentInfo> files) {
        this.files = files;
    }

    public interface ItemClickListener {
        public void onItemClick5(View imageView, CommunicationReplyListBean.DataBean dataBean, int position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public FaceProjectEssayQuestionQuestionFileIntermediary(Context context, List<FaceHomeworkAttachmentInfo> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getItemCount() {
        // Counts rows straight from files, which therefore has to be non-null here.
        return files.size();
    }

    public void setListener(OnItemClickListener listener) {


        this.listener = listener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Skips a null or empty list. Otherwise it clears the same list object that the caller holds.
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
        // Reads files directly by position, which must be below getItemCount().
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
            // Set once when the holder is built. The position is fetched on each click, so a
            // recycled holder reports the row it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getPosition());
                    }
                    // Click tracking runs whether or not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
