/*
 * Adapts a list of discussion posts and journal entries into rows for a header/footer RecyclerView
 * adapter. Each row shows a title and a status line whose wording depends on the item's type. Row
 * clicks go to a listener that can be set at any time, because the holder reads it when the click
 * happens.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.content.Context;
import android.text.TextUtils;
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
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussAndJournal;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.StringUtils;

import java.util.List;

import http.OnItemClickListener;

public class CommunicationAndDiaryIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<CommunicationAndDiaryIntermediary.CourseLessonViewHolder>{
    public Context context;
    /**
     * Held by reference: clearItems empties this same list, and setItems swaps it without
     * notifying the adapter.
     */
    public List<CommunicationDiscussAndJournal> items;
    public OnItemClickListener listener;

    public CommunicationAndDiaryIntermediary(Context context, List<CommunicationDiscussAndJournal> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through this method; it always returns null.
        return null;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, otherwise this call throws.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type and one layout.
        return 0;
    }

    //清除items中数据
    public void clearItems(){
        // The null check lets clearItems be called before any list is set.
        if(items!=null&&items.size()>0){
            items.clear();
        }
    }

    @Override
    public CourseLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.communicationdiary_list_layout,parent,false);
        return new CourseLessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseLessonViewHolder holder, int position) {
        CommunicationDiscussAndJournal item = items.get(position);

        String type = item.getType();
        String title = item.getTitle();
        long create_time = item.getCreateTime();
        String reply_count = item.getReplyCount();
        String memberName = item.getMemberName();//发表人
        String categoryName = item.getCategoryName();//分类
        String create_time_str = "";
        // A creation time of 0 leaves the time text empty instead of formatting epoch zero.
        if(create_time!=0){
            create_time_str = StringUtils.formatTime(create_time);
        }

        holder.titleName.setText(title);
        // Posts show the reply count and poster. Journals show the category, or 默认分类 when it is
        // empty, and the author. Any other type leaves the status text as it was.
        if("CommunicationBBS_type".equals(type)){
            holder.com_diary_status_textView.setText("时间: "+create_time_str+" / 回帖数: "+reply_count+" / 发表人: "+memberName);
        }else if ("Journal_type".equals(type)) {
           holder.com_diary_status_textView.setText("时间: "+create_time_str+" / 分类: "+(TextUtils.isEmpty(categoryName)?"默认分类":categoryName)+" / 作者: "+memberName);
        }
    }

    public void setItems(List<CommunicationDiscussAndJournal> items){
        // The caller must notify the adapter after swapping the list.
        this.items = items;
    }


    /**
     * Declared as an inner class so the click handler can read the outer listener field.
     */
    public class CourseLessonViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.titleName)
        public TextView titleName;
        @BindView(R.id.com_diary_status)
        public TextView com_diary_status_textView;

        public CourseLessonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The click is ignored when no listener has been set, but tracking below still
                    // runs.
                    if(listener != null){
                        listener.onItemClick(v, getPosition());
                    }
                    // Reports the click to the Sensors Data auto-tracking helper after the
                    // listener runs.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
