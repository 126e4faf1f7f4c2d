/*
 * Binds RequiredElectiveCourse entries into rows for a header/footer RecyclerView wrapper. Each
 * row shows a cover, the name, the duration, a lecturer line, and either a round progress bar or a
 * no-timing label. The course list is held by reference; setCourses replaces it and clearCourses
 * empties it in place, and neither notifies the adapter. Row taps go to itemClickListener with the
 * holder's layout position.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.content.Context;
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
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.RoundProgressBar;

import java.util.List;

import http.OnItemClickListener;

/**
 * 必修选修课列表adapter
 *
 */

public class RequiredElectiveIntermediary implements RecyclerViewHeaderFooterAdapter
    .ItemAdapter<RequiredElectiveIntermediary.CourseLessonViewHolder>{

    public OnItemClickListener itemClickListener;
    public ProjectStage stage;
    public Context context;
    /**
     * Must not be null while the adapter is attached, because getItemCount calls size() on it.
     */
    public List<RequiredElectiveCourse> courses;

    public RequiredElectiveIntermediary(Context context, List<RequiredElectiveCourse> courses) {
        this.context = context;
        this.courses = courses;
    }

    /**
     * Clears the caller's list in place, since the adapter keeps the same object. The caller still
     * has to redraw.
     */
    public void clearCourses() {
        if (courses!=null&&courses.size()>0) {
            courses.clear();
        }
    }

    /**
     * A non-static inner class, so the click listener reads the adapter's current
     * itemClickListener when tapped.
     */
    public class CourseLessonViewHolder extends RecyclerView.ViewHolder  {
        @BindView(R.id.iv_image)
        public ImageView mIvImage;

        @BindView(R.id.course_title_textView)
        public TextView course_title_textView;

        @BindView(R.id.course_long)
        public TextView course_long_TextView;

        @BindView(R.id.host_man)
        public TextView host_man_TextView;

        @BindView(R.id.roundProgressBar)
        public RoundProgressBar roundProgressBar;

        @BindView(R.id.tvNoTiming)
        public TextView tvNoTiming;


        public CourseLessonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view)  {
                    if (itemClickListener != null) {
                        // The layout position is where the row sits in the last completed layout.
                        // It can lag behind a pending change to the data.
                        itemClickListener.onItemClick(view, getLayoutPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public CourseLessonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, so the root's layout params are
        // applied and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.required_elective_layout_layout, viewGroup, false);
        CourseLessonViewHolder holder = new CourseLessonViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CourseLessonViewHolder courseLessonViewHolder, int i) {
        RequiredElectiveCourse course = courses.get(i);
        // The cover is stretched to fill the ImageView bounds, whatever its aspect ratio.
        courseLessonViewHolder.mIvImage.setAdjustViewBounds(true);
        courseLessonViewHolder.mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().loadImage(context,course.getLogoPath(),courseLessonViewHolder.mIvImage,7);
        
        courseLessonViewHolder.course_title_textView.setText(course.getName());
        String durationTxtStr = "课程时长：" + course.getDurationTxt();
        courseLessonViewHolder.course_long_TextView.setText(durationTxtStr);
        String lecturer = "主讲人：";
        List<String> teacherNames = course.getTeacherNameList();
        // Names are joined with "、" and "等" is always appended, even for one name. For example,
        // ["A","B"] gives "主讲人：A、B等". A null or empty list shows "主讲人：暂无".
        if (null != teacherNames && teacherNames.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < teacherNames.size(); j++) {
                if (j == teacherNames.size() - 1) {
                    sb.append(teacherNames.get(j));
                } else {
                    sb.append(teacherNames.get(j)).append("、");
                }
            }
            sb.append("等");
            lecturer += sb.toString();
            courseLessonViewHolder.host_man_TextView.setText(lecturer);
        } else {
            courseLessonViewHolder.host_man_TextView.setText("主讲人：暂无");
        }

        int coursewareType = course.getCoursewareType();
        int coursewareCode = course.getCoursewareCode();
        // The no-timing label appears only when both the courseware type and the courseware code
        // equal 1. In every other case the progress bar is shown with getProgress cast to int.
        if (coursewareType == 1 && coursewareCode == 1) {
            courseLessonViewHolder.tvNoTiming.setVisibility(View.VISIBLE);
            courseLessonViewHolder.roundProgressBar.setVisibility(View.GONE);
        } else {
            courseLessonViewHolder.tvNoTiming.setVisibility(View.GONE);
            courseLessonViewHolder.roundProgressBar.setVisibility(View.VISIBLE);
            courseLessonViewHolder.roundProgressBar.setProgress((int) course.getProgress());
        }
    }

    /**
     * Replaces the list without notifying. A null list makes getItemCount fail.
     */
    public void setCourses(List<RequiredElectiveCourse> courses) {
        this.courses = courses;
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Always null. Rows are read from courses directly in onBindViewHolder.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }
}
