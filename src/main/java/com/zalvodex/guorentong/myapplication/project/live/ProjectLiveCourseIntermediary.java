/*
 * Turns a list of live-course records into rows for a RecyclerView wrapper that adds headers and
 * footers. The host supplies the list at construction or through setDataList. Each bind reads one
 * record to fill the row's cover image, minutes studied, time range and lesson-count badge, then
 * sets the title and state line according to the lesson state. Row clicks go from the holder to
 * whatever click listener the adapter holds when the click happens.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.DailyRecordListBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectLiveListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.StringUtils;

import java.util.List;

import http.OnItemClickListener;

import app.photo2.TagDrawable;

public class ProjectLiveCourseIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<ProjectLiveCourseIntermediary.ProjectLiveViewHolder> {
    public static final String CODE_2 = "2";

    public static final String CODE_1 = "1";

    public static final String CODE_3 = "3";

    public static final String CODE_4 = "4";

    /**
     * NUMBER_1 to NUMBER_3 are the lessonState values matched in onBindViewHolder; NUMBER_2 is
     * also passed as the last argument of loadImage.
     */
    public static final int NUMBER_2 = 2;
    /*直播中*/
    public static final int NUMBER_1 = 1;
    public static final int NUMBER_3 = 3;

    public Context context;
    /**
     * Held by reference and never copied, so clearData empties the caller's own list; getItemCount
     * needs it to be non-null.
     */
    public List<ProjectLiveListBean.DataBean> dataList;
    /**
     * Each holder reads this at click time, so while it is null clicks do nothing.
     */
    public OnItemClickListener clickListener;
    public ItemClickListener itemClickCallback;

    public ProjectLiveCourseIntermediary(Context context, List<ProjectLiveListBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Clears in place rather than replacing the reference, and leaves a null list alone.
     */
    public void clearData() {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public ProjectLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_live, null);
        return new ProjectLiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProjectLiveViewHolder cvh, int position) {

        ProjectLiveListBean.DataBean bean = dataList.get(position);
        ImageLoader.getInstance().loadImage(context, bean.getLogoPath(), cvh.ivImage, NUMBER_2);
        bean.getLiveState();
        int lessonState = bean.getLessonState();
        long startTime = bean.getStartTime();
        // The next line expects getProgress to hold whole seconds as a numeric string; integer
        // division truncates, so "150" shows 已学2分钟, and a non-numeric or null value throws from
        // parseInt.
        long endTime = bean.getEndTime();

        //课程已学习时间
        cvh.tvStudyTime.setText(String.format("已学%s分钟", (Integer.parseInt(bean.getProgress()) / 60)));
        //判断直播开始与直播结束时间
        if (startTime > 0 && endTime > 0) {
            // Reached only when both times are positive; the else hides the row, but cases 1 to 3
            // of the switch below make it visible again.
            cvh.tvTime.setVisibility(View.VISIBLE);
            cvh.tvTime.setText(StringUtils.formatTime(startTime) + " 至 " + StringUtils.formatTime(endTime));
        } else {
            cvh.tvTime.setText("");
            cvh.tvTime.setVisibility(View.GONE);
        }
        //判断课程总数
        int lessonCount = bean.getLessonCount();
        if (lessonCount > 0) {
            // lesson_count_1 is a format string taking the count as its one argument; zero or
            // negative counts hide the badge.
            cvh.tvImageLabel.setText(String.format(context.getResources().getString(R.string.lesson_count_1), lessonCount));
            cvh.tvImageLabel.setVisibility(View.VISIBLE);
        } else {
            cvh.tvImageLabel.setVisibility(View.GONE);
        }

        // Runs after the shared fields above, so its visibility calls win: 1 marks a live course,
        // 2 shows the next lesson, 3 marks an ended course with a tag, and any other value hides
        // both time and state.
        switch (lessonState) {
            //直播中
            case NUMBER_1:
                cvh.tvTitle.setText(bean.getName());
                cvh.tvTime.setVisibility(View.VISIBLE);
                cvh.tvState.setText("直播中");
                cvh.tvState.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                cvh.tvState.setVisibility(View.VISIBLE);
                break;
            case NUMBER_2:
                cvh.tvTitle.setText(bean.getName());
                cvh.tvTime.setVisibility(View.VISIBLE);
                //判断下节课
                if (bean.getNextStartTime() > 0) {
                    // Shown only for a positive next start time; this case formats it with
                    // formatTime, while case 3 uses formatDate.
                    cvh.tvState.setVisibility(View.VISIBLE);
                    cvh.tvState.setText(String.format("下节课(%s)", (StringUtils.formatTime(bean.getNextStartTime()))));
                    cvh.tvState.setTextColor(context.getResources().getColor(R.color.color_999999));
                } else {
                    cvh.tvState.setVisibility(View.GONE);
                }

                break;
            //已结束
            case NUMBER_3:

                String title = context.getString(R.string.project_live_end);
                TagDrawable tagDrawable = new TagDrawable(context, context.getResources().getColor(R.color.gray_99), context.getResources().getColor(R.color.white), title);//构建对象
                tagDrawable.setTextSize(context.getResources().getDimension(R.dimen.dp_15));
                tagDrawable.setPadding(5);
                String s = bean.getName();
                //开头的"1"由标签替换显示
                String text = "1" + s;
                // For a name 数学 the text is 1数学; the span covers index 0 up to 1, so the tag takes
                // the place of that single character and the name follows unchanged.
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(tagDrawable, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                cvh.tvTitle.setText(spannableString);

                cvh.tvTime.setVisibility(View.VISIBLE);
                // Made visible first; the check below may hide it again when there is no next
                // start time.
                cvh.tvState.setVisibility(View.VISIBLE);

                if (bean.getNextStartTime() > 0) {
                    cvh.tvState.setVisibility(View.VISIBLE);
                    cvh.tvState.setText(String.format("下节课(%s)", (StringUtils.formatDate(bean.getNextStartTime()))));
                    cvh.tvState.setTextColor(context.getResources().getColor(R.color.color_999999));
                } else {
                    cvh.tvState.setVisibility(View.GONE);
                }
                break;
            default:
                // Any other state shows only the plain title and hides the time even when a range
                // was set above.
                cvh.tvTitle.setText(bean.getName());
                cvh.tvTime.setVisibility(View.GONE);
                cvh.tvState.setVisibility(View.GONE);
                break;

        }

    }

    //设置数据
    public void setDataList(List<ProjectLiveListBean.DataBean> dataList) {
        // Replaces the reference without clearing the old list; getItemCount then reports the new
        // list's size.
        this.dataList = dataList;
    }

    public interface ItemClickListener {
        void onItemClick7(View v, DailyRecordListBean.DataBean item, int position);
    }

    public void setClickListener(OnItemClickListener mItemClickListener) {
        this.clickListener = mItemClickListener;
    }

    public void setItemClickCallback(ItemClickListener clickCallback) {
        this.itemClickCallback = clickCallback;
    }

    /**
     * An inner class, so its click handler reads the adapter's current clickListener, and a
     * listener set after rows exist still takes effect.
     */
    public class ProjectLiveViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_image)
        public ImageView ivImage;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_study_time)
        public TextView tvStudyTime;
        @BindView(R.id.rl_body)
        public RelativeLayout rlBody;
        @BindView(R.id.ll_study_info)
        public LinearLayout llStudyInfo;
        @BindView(R.id.tv_state)
        public TextView tvState;
        @BindView(R.id.tv_image_label)
        public TextView tvImageLabel;

        public ProjectLiveViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(view, getPosition());
                    }
                }
            });
        }
    }

}
