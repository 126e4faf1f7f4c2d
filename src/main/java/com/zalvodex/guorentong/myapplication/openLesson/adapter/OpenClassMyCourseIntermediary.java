/*
 * Supplies the rows of a header/footer-capable list of the user's open courses. The adapter holds
 * the course list and one study state. Each bind reads the row's course and that shared state to
 * decide whether the enroll button shows. Row taps report the holder's position, and enroll taps
 * report the course object. Both listeners are read at click time, so a listener set after the
 * rows are bound still takes effect.
 */
package com.zalvodex.guorentong.myapplication.openLesson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import http.OnItemClickListener;

/**
 * The rows of "my open courses": cover, name and organisation. Under study state 2 (expired) and
 * 4 (enrolment under audit) a row carries the enroll button, whose taps go to the
 * OnButtonClickListener with the row's course; a tap on the row goes to the OnItemClickListener.
 */
public class OpenClassMyCourseIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<OpenClassMyCourseIntermediary.MyCourseViewHolder> {
    public Context context;
    public List<MyOpenLessonListBean.DataBean> lessons;
    /**
     * One state for the whole list, not per course: state 4 shows the button on every row, and
     * state 1 hides it on every row.
     */
    public int state;
    public OnItemClickListener itemClickListener;
    public OnButtonClickListener buttonClickListener;

    public interface OnButtonClickListener {
        void onButtonClick(View v, MyOpenLessonListBean.DataBean lesson);
    }

    public OpenClassMyCourseIntermediary(Context context, List<MyOpenLessonListBean.DataBean> lessons, int state) {
        this.context = context;
        this.lessons = lessons;
        this.state = state;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list can be shown before any data arrives.
        return lessons == null ? 0 : lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so all rows share one holder layout.
        return 0;
    }

    @Override
    public MyCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyCourseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_open_class_my_course, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyCourseViewHolder holder, int position) {
        final MyOpenLessonListBean.DataBean lesson = lessons.get(position);
        ImageLoader.getInstance().loadImage(context, lesson.getImagePath(), holder.ivImage, 0);
        holder.tvTitle.setText(lesson.getOpenCourseName());
        holder.tvOrg.setText(lesson.getOrgName());
        holder.tvEnroll.setVisibility(state == 2 || state == 4 ? View.VISIBLE : View.GONE);
        // A new listener is made on each bind and captures this position's course. A recycled
        // holder therefore reports the course it shows now, never one it showed before.
        holder.tvEnroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick(v, lesson);
                }
            }
        });
    }

    /** Replaces the rows and the study state; the caller refreshes the list. */
    public void setData(List<MyOpenLessonListBean.DataBean> lessons, int state) {
        this.lessons = lessons;
        this.state = state;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * The holder is an inner class, so its row click reads the adapter's current
     * itemClickListener.
     */
    public class MyCourseViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvTitle;
        public TextView tvOrg;
        public TextView tvEnroll;

        public MyCourseViewHolder(View v) {
            super(v);
            ivImage = v.findViewById(R.id.iv_image);
            tvTitle = v.findViewById(R.id.tv_title);
            tvOrg = v.findViewById(R.id.tv_org);
            tvEnroll = v.findViewById(R.id.tv_enroll);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The position is read when the tap happens, so it follows rows inserted
                        // or removed since the bind.
                        itemClickListener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }
    }
}
