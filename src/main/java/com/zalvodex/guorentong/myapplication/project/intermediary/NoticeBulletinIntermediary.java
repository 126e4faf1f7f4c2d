/*
 * Binds NoticeBulletinTitle records into rows of a RecyclerViewHeaderFooterAdapter, showing each
 * trimmed title and its publish time formatted by StringUtils.formatDate. Row clicks are forwarded
 * with their position to the listener given to setListener. The list is kept by reference, so
 * setList swaps it and clearList empties the caller's list in place.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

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
import com.zalvodex.guorentong.myapplication.bean.NoticeBulletinTitle;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.StringUtils;

import java.util.List;

import http.OnItemClickListener;

public class NoticeBulletinIntermediary implements
        RecyclerViewHeaderFooterAdapter.ItemAdapter<NoticeBulletinIntermediary.CourseLessonViewHolder> {


    public List<NoticeBulletinTitle> titleList;
    public Context context;
    public OnItemClickListener listener;


    public NoticeBulletinIntermediary(Context context, List<NoticeBulletinTitle> list) {
        this.context = context;
        this.titleList = list;
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; onBindViewHolder reads rows from titleList directly.
        return null;
    }

    @Override
    public int getItemCount() {
        return titleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single noticebulletin_layout view type.
        return 0;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CourseLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.noticebulletin_layout,null);
        return new CourseLessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseLessonViewHolder holder, int position) {
        NoticeBulletinTitle result = titleList.get(position);
        String title = result.getName();
        long publishTime = result.getPublishTime();
        // Leading and trailing whitespace in the name is removed before the title is displayed.
        holder.titleTextView.setText(title.trim());
        holder.timeTextView.setText(StringUtils.formatDate(publishTime));

    }

    public void clearList(){
        // Clearing keeps the same list object, and getItemCount then reports 0 for it.
        if (titleList != null && titleList.size()>0){
            titleList.clear();
        }
    }


    public class CourseLessonViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.noticeBulletin_title)
        public TextView titleTextView;
        @BindView(R.id.noticeBulletin_time)
        public TextView timeTextView;

        public CourseLessonViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The listener is read when the click happens, so one set after rows exist
                    // still receives clicks. Without a listener, the click is only tracked.
                    if (listener != null) {
                        listener.onItemClick(view, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public void setList (List<NoticeBulletinTitle> list){
        // Only the reference changes; nothing here notifies the RecyclerView.
        this.titleList = list;
    }
}
