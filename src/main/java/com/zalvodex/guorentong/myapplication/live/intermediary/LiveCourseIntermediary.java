/*
 * Turns a list of LiveCourse items into rows for RecyclerViewHeaderFooterAdapter.
 * onCreateViewHolder inflates live_item_layout, and onBindViewHolder fills each row with the org
 * name, cover image, lesson-count label, time range, a title with the search keyword highlighted,
 * and a live or next-lesson status line. The course list, the keyword and the click listener are
 * mutable fields that callers swap through the setters. Nothing here notifies the outer adapter,
 * so a change only shows once rows are bound again. A click on a row passes the clicked view and
 * the holder's position to the listener.
 */
package com.zalvodex.guorentong.myapplication.live.intermediary;

import app.util.StringUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.AppUtils;

import java.util.List;

import http.OnItemClickListener;

public class LiveCourseIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<LiveCourseIntermediary.LiveLessonViewHolder>{

    public Context context;
    public List<LiveCourse> courses;
    public OnItemClickListener itemClickListener;
    /**
     * Substring to highlight in course titles; null or empty turns highlighting off.
     */
    public String keyword;

    public LiveCourseIntermediary(Context context, List<LiveCourse> courses){
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getItemCount() {
        // Reads the current list reference, so after setCourses the new list's size is reported.
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Clears the list in place, so the caller's own list object is emptied too; a null or already
     * empty list is left as it is.
     */
    public void clearCourses(){
        if (courses != null && courses.size() > 0){
            courses.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type and layout.
        return 0;
    }

    @Override
    public LiveLessonViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_item_layout, null);
        LiveLessonViewHolder viewHolder = new LiveLessonViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(LiveLessonViewHolder viewHolder, int itemPosition) {
        LiveCourse course = courses.get(itemPosition);

        // Stretches the cover to the view's bounds, ignoring the image's aspect ratio.
        viewHolder.mIvImage.setAdjustViewBounds(true);
        viewHolder.mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // Visibility is set on both branches because holders are recycled: a row without an org
        // name must not keep the label another row made visible.
        if (course.getOrgName() != null && !course.getOrgName().isEmpty()) {
            viewHolder.tvOrg.setVisibility(View.VISIBLE);
            viewHolder.tvOrg.setText(course.getOrgName());
        } else {
            viewHolder.tvOrg.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().loadImage(context, course.getLogoPath(), viewHolder.mIvImage, 2);

        // A count of 0 or less hides the label; for example, 12 lessons is passed as the argument
        // to the lesson_count_1 format string.
        int lessonCount = course.getLessonCount();
        if (lessonCount > 0) {
            viewHolder.tvImageLabel.setText(String.format(context.getString(R.string.lesson_count_1), lessonCount));
            viewHolder.tvImageLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvImageLabel.setVisibility(View.GONE);
        }
        int liveState = course.getLiveState();
        int lessonState = course.getLessonState();

        // Shown only when both start and end are positive; the two formatted times are joined with
        // the literal " 至 " separator.
        if (course.getStartTime() > 0 && course.getEndTime() > 0) {
            viewHolder.tvLiveTime.setVisibility(View.VISIBLE);
            viewHolder.tvLiveTime.setText(StringUtils.formatTime(course.getStartTime()) + " 至 " + StringUtils.formatTime(course.getEndTime()));
        } else {
            viewHolder.tvLiveTime.setVisibility(View.GONE);
        }

        String name = course.getName();
        // Highlighting needs both a keyword and a title; otherwise the plain title is set, and a
        // null name leaves the text empty.
        if(StringUtils.isEmpty(keyword) || StringUtils.isEmpty(name)){
            viewHolder.live_title_textView.setText(name);
        }else{
            // Only the first, case-sensitive match is colored. For example, name "Java基础直播" with
            // keyword "基础" gives index 4, so the span covers [4, 6) in color_f24724.
            int index = name.indexOf(keyword);
            if(index != -1 && (index + keyword.length()) <= name.length()){
                SpannableString spanKey = new SpannableString(name);
                ForegroundColorSpan fgcspan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_f24724));
                spanKey.setSpan(fgcspan, index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.live_title_textView.setText(spanKey);
            }else{
                viewHolder.live_title_textView.setText(name);
            }

        }

        // A status appears only when liveState is 1 or 2. Within that, lessonState 1 shows green
        // "直播中", 2 shows grey "下节课(date)" with the formatted nextStartTime, and any other value
        // hides the line.
        if (liveState == 1 || liveState == 2) {
            if (lessonState == 1) {
                viewHolder.tvLivePlanState.setVisibility(View.VISIBLE);
                viewHolder.tvLivePlanState.setText("直播中");
                viewHolder.tvLivePlanState.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
            } else if (lessonState == 2){
                viewHolder.tvLivePlanState.setVisibility(View.VISIBLE);
                String date = StringUtils.formatDate(course.getNextStartTime());
                viewHolder.tvLivePlanState.setText(String.format("下节课(%s)", date));
                viewHolder.tvLivePlanState.setTextColor(context.getResources().getColor(R.color.color_999999));
            } else {
                viewHolder.tvLivePlanState.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvLivePlanState.setVisibility(View.GONE);
        }
    }

    /**
     * Declared as an inner (non-static) class so its click handler reads the adapter's
     * itemClickListener at click time; a listener set after the holders were created still gets
     * the clicks.
     */
    public class LiveLessonViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_org)
        public TextView tvOrg;

        @BindView(R.id.iv_image)
        public ImageView mIvImage;

        @BindView(R.id.tv_image_label)
        public TextView tvImageLabel;

        @BindView(R.id.live_title_textView)
        public TextView live_title_textView;

        @BindView(R.id.tv_live_time)
        public TextView tvLiveTime;

        @BindView(R.id.tv_live_plan_state)
        public TextView tvLivePlanState;

        public LiveLessonViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from this row view, so it must run before any field is
            // used.
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The position is looked up when the click happens, not when the row was
                        // bound.
                        itemClickListener.onItemClick(view, getPosition());
                    }
                    // The click is tracked for analytics whether or not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCourses(List<LiveCourse> courses) {
        // Replaces the reference without copying or notifying; the adapter then reads and clears
        // this new list.
        this.courses = courses;
    }

    /**
     * 设置关键字
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
