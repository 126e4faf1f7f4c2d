/*
 * Turns a list of file beans into rows for the header/footer RecyclerView wrapper, each row
 * showing the file's name in a TextView. The caller owns the list: addFile, clearFiles and
 * setFiles change or replace it, and none of them notifies the view, so the caller must refresh
 * the wrapping adapter after a change. Each view holder sends row taps to the shared
 * itemClickListener with the holder's position, and every tap is also passed to the analytics
 * helper.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.bean.DailyDescBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import http.OnItemClickListener;

public class CommunicationDescFileIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<CommunicationDescFileIntermediary.DiscussFileViewHolder> {

    public Context context;

    /**
     * Backing list shared with the caller. getItemCount and onBindViewHolder read it directly, so
     * it must be non-null before the list is shown.
     */
    public List<DailyDescBean.DataBean.EntityBean.FileListBean> files;

    public OnItemClickListener itemClickListener;
    public FileClickListener fileClickListener;

    public CommunicationDescFileIntermediary( Context context,  List<DailyDescBean.DataBean.EntityBean.FileListBean> files) {
        this.context = context;
        this.files = files;
    }
    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Follows List.add rules, so position must be from 0 to the current size or an
     * IndexOutOfBoundsException is thrown. With 3 files, position 3 appends and position 4 throws.
     */
    public void addFile(int position,@NonNull DailyDescBean.DataBean.EntityBean.FileListBean addDate){

        files.add(position,addDate);

    }
    /**
     * Empties the same list object the caller passed in, so the caller's reference sees it emptied
     * too. A null or already empty list is left alone.
     */
    public void clearFiles(){

        if (files !=null && files.size()>0){

            files.clear();

        }
    }

    @Override
    public Object getItem(int i) {
        // Always returns null, so rows cannot be fetched through this method; read files directly.
        return null;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public DiscussFileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_communication_discuss_file, null);

        return new DiscussFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscussFileViewHolder viewHolder, int position) {

        DailyDescBean.DataBean.EntityBean.FileListBean bean = files.get(position);

        viewHolder.tvFile.setText(bean.getName());

    }

    public class DiscussFileViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_file)
        public TextView tvFile;

        public DiscussFileViewHolder( View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    if (itemClickListener!=null){

                        // The index is read from the holder when the row is tapped, so it reflects
                        // the holder's current position rather than the one it was bound with.
                        itemClickListener.onItemClick(v,getPosition());

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Swaps the list reference without copying or notifying; the next bind reads from the new
     * list.
     */
    public void setFiles(List<DailyDescBean.DataBean.EntityBean.FileListBean> files) {
        this.files = files;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setFileClickListener(FileClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }

    public interface FileClickListener{

        void onItemClick2(View view, CommunicationReplyListBean.DataBean bean, int position);


    }


}
