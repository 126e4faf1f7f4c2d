/*
 * Supplies notice rows, each showing a title and a publish time, to a
 * RecyclerViewHeaderFooterAdapter through its ItemAdapter interface. The outer adapter asks for
 * the count, has a holder created from the notice layout, and then binds each position from the
 * shared titles list. The list can be swapped with setTitles or emptied with clear, but nothing
 * here notifies the RecyclerView, so the caller has to refresh it. A row click is passed to the
 * optional listener along with the holder's position.
 */
package com.zalvodex.guorentong.myapplication.openLesson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.NoticeBulletinTitle;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.StringUtils;

import java.util.List;

import http.OnItemClickListener;

public class OpenClassDetailNoticeIntermediary implements  RecyclerViewHeaderFooterAdapter.ItemAdapter<OpenClassDetailNoticeIntermediary.CourseLessonViewHolder>{
    public Context context;
    public List<NoticeBulletinTitle> titles;

    public OnItemClickListener itemClickListener;

    public OpenClassDetailNoticeIntermediary( Context context, List<NoticeBulletinTitle> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Empties the list object passed to the constructor or to setTitles in place, so any other
     * holder of that list sees it emptied too. Does nothing when the list is null or already
     * empty.
     */
    public void clear(){
        if(titles!=null && titles.size()>0){
            titles.clear();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row uses the single notice layout, so only view type 0 exists.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public CourseLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.open_class_detail_notice_layout, null);
        return new CourseLessonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CourseLessonViewHolder holder, int pos) {
        NoticeBulletinTitle bulletinTitle=titles.get(pos);
        String title=bulletinTitle.getName();
        long time=bulletinTitle.getPublishTime();
        // The name is trimmed of leading and trailing whitespace. The long publish time is turned
        // into display text by StringUtils.formatTime.
        holder.titleTextView.setText(title.trim());
        holder.timeTextView.setText(StringUtils.formatTime(time));
    }

    public class CourseLessonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.noticeBulletin_title)
        public TextView titleTextView;
        @BindView(R.id.noticeBulletin_time)
        public TextView  timeTextView;

        public CourseLessonViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, clicks are ignored. The position is read at click
                    // time, so it matches the row the holder currently shows.
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(v, getPosition());
                    }
                }
            });
        }
    }
    /**
     * Only replaces the reference. Call it before the outer adapter refreshes, or counts and binds
     * will read different lists.
     */
    public void setTitles(List<NoticeBulletinTitle> titles) {
        this.titles = titles;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
