/*
 * Lists the names of a question's attached answer files in a RecyclerView, as the item part of
 * RecyclerViewHeaderFooterAdapter. The adapter holds the caller's list by reference, so clearFiles
 * empties that same list. setFiles swaps the reference without refreshing, and the caller must
 * notify the outer adapter. A tap on a row reaches the registered OnItemClickListener with that
 * row's position.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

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
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import http.OnItemClickListener;

public class EssayQuestionFileV2Intermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<EssayQuestionFileV2Intermediary.DiscussFileViewHolder> {
    public Context context;
    public List<AnswerFilesV2Bean> files;
    public OnItemClickListener callback;
    public OnFileItemListener itemListener;

    /**
     * Clears the list in place, so any other holder of the same list sees it empty too. A null or
     * already empty list is left alone.
     */
    public void clearFiles() {
        if (files != null && files.size() > 0) {
            files.clear();
        }
    }

    /**
     * The holder is an inner class, not a static one, so its click handler can reach the adapter's
     * current callback.
     */
    public class DiscussFileViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_file)
        public TextView tvFile;

        public DiscussFileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The callback is read when the click happens, not when the holder is built. A
            // callback set after the holders exist still receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public EssayQuestionFileV2Intermediary(Context context, List<AnswerFilesV2Bean> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getItemCount() {
        // files must not be null here. The constructor and setFiles accept null, and then this
        // call throws.
        return files.size();
    }

    @Override
    public DiscussFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_communication_discuss_file, null);
        return new DiscussFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscussFileViewHolder holder, int position) {
        AnswerFilesV2Bean fileBean = files.get(position);
        holder.tvFile.setText(fileBean.getName());
    }

    /**
     * Every row has the same single view type, and no item object is exposed through getItem.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * This replaces the list reference but does not refresh the RecyclerView.
     */
    public void setFiles(List<AnswerFilesV2Bean> files) {
        this.files = files;
    }

    public void setOnItemClickListener(OnItemClickListener callback) {
        this.callback = callback;
    }

    public void setItemListener(OnFileItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnFileItemListener {
        void onFileItemClick(View view, CommunicationReplyListBean.DataBean itemBean, int position);
    }
}
