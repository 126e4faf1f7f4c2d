/*
 * Builds the rows of a project list shown through a header/footer RecyclerView wrapper. Each
 * Project gets a cover image, a title with a coloured study-state tag in front, and either its
 * host unit or its date range with the training year. Every bind reads the shared fields projects,
 * projectType and displayMode, so callers change them with refreshData or refreshDataWithMode and
 * then make the outer adapter redraw. When projectType is "3", the row shows the audit result
 * instead of the publish state. In that layout, a re-enroll button reports to itemClickListener
 * and a rejection label opens the reason dialog kept in dialog.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.photo2.TagDrawable;
import app.util.StringUtils;

import http.OnItemClickListener;

import java.util.List;

/**
 * 项目列表adapter
 *
 */

public class ProjectLessonIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<ProjectLessonIntermediary.LiveLessonViewHolder> {

    /**
     * Set through setItemClickListener. The row click and the enroll button both read it when
     * tapped, so while it is null those taps only do the tracking call.
     */
    public OnItemClickListener itemClickListener;
    public Context context;
    public List<Project> projects;
    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * The one reason dialog this adapter keeps. showReasonDialog dismisses it before building a
     * new one, so repeated taps replace the dialog instead of stacking new ones.
     */
    public CustomBVideoDialog dialog;
    /**
     * Only compared with "3". That value switches binding to the audit-state layout, and every
     * other value, including null, uses the publish-state layout.
     */
    public String projectType;
    /**
     * Only MODE_SCHEDULE is tested in onBindViewHolder. Any other int, not just MODE_YEAR, shows
     * the time and the training year.
     */
    public int displayMode; // 0: 隐藏时间，显示主办单位；其他: 显示时间和培训年度

    /**
     * Matched against Project.getStudyState in onBindViewHolder to pick the tag colour and text
     * placed before the title.
     */
    public static final String STATE_NOT_STARTED = "0";
    public static final String STATE_GOING = "1";
    public static final String STATE_ENDED = "2";
    
    public static final int MODE_SCHEDULE = 0; // 隐藏时间，显示主办单位
    public static final int MODE_YEAR = 1;     // 显示时间和培训年度

    /**
     * displayMode starts as MODE_SCHEDULE. The list is kept by reference, so clearProjects empties
     * the caller's own list, and it must not be null because getItemCount calls size() on it.
     */
    public ProjectLessonIntermediary(Context context, List<Project> projects, String projectType) {
        this.context = context;
        this.projects = projects;
        this.projectType = projectType;
        this.displayMode = MODE_SCHEDULE;
    }

    public ProjectLessonIntermediary(Context context, List<Project> projects, String projectType, int displayMode) {
        this.context = context;
        this.projects = projects;
        this.projectType = projectType;
        this.displayMode = displayMode;
    }

    // 弹出审核未通过原因
    private void showReasonDialog(String reason) {
        // Closes the previous dialog first, so only one reason dialog is ever showing from this
        // adapter.
        if (null != dialog) { dialog.dismiss(); }

        dialogBuilder = new CustomBVideoDialog.Builder(context);
        dialogBuilder.setTitle(context.getString(R.string.examing_no_pass_reason));
        dialogBuilder.setMessage(reason);
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.createDialog(2);
        // Touching outside does not close it. The OK button's listener dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Empties the shared list in place without notifying anything. After this, getItemCount
     * returns 0, but the caller still has to trigger the redraw.
     */
    public void clearProjects() {
        if (projects!=null&&projects.size()>0) {
            projects.clear();
        }
    }

    /**
     * A non-static inner class, so its click listener reads the adapter's current
     * itemClickListener at tap time. A listener set after the holders are created still takes
     * effect.
     */
    public class LiveLessonViewHolder extends RecyclerView.ViewHolder  {
        @BindView(R.id.iv_image)
        public ImageView mIvImage;

        @BindView(R.id.live_title_textView)
        public TextView live_title_textView;

        @BindView(R.id.live_status_textViewid)
        public TextView live_statusTextView;

        @BindView(R.id.shelfUnShelfStatusTextView)
        public TextView shelfUnShelfStatusTextView;

        @BindView(R.id.hostUnit)
        public TextView hostUnit_TextView;

        @BindView(R.id.project_time)
        public TextView time_TextView;


        @BindView(R.id.tv_enroll)
        public TextView tvEnroll;

        @BindView(R.id.tv_examing)
        public TextView tvExaming;

        @BindView(R.id.rl_time)
        public RelativeLayout rlTime;

        @BindView(R.id.rl_examing)
        public RelativeLayout rlExaming;

        public LiveLessonViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view)  {
                    if (itemClickListener != null) {
                         // Passes the holder's own position as the RecyclerView reports it. The
                         // enroll button further down passes the position captured at bind time
                         // instead.
                         itemClickListener.onItemClick(view, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public LiveLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout_* attributes on the item's root element are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.my_project_item_layout, null);
        LiveLessonViewHolder holder = new LiveLessonViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(LiveLessonViewHolder holder, int position) {
        Project project = projects.get(position);

        ImageLoader.getInstance().loadImage(context, project.getImagePath(), holder.mIvImage, 1);

        // Long names are cut to 20 characters plus "...". For example, a 25-character name becomes
        // its first 20 characters followed by "...". A null or empty name becomes "".
        String name = project.getName();
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 20) {
                name = name.substring(0, 20) + "...";
            }
        } else {
            name = "";
        }

        String studyState = project.getStudyState();
        // When the study state is empty or is not "0", "1" or "2", no branch sets the title. The
        // text view then shows the plain name without a tag.
        holder.live_title_textView.setText(name);
        if (!StringUtils.isEmpty(studyState)) {
            switch (studyState) {
                case STATE_NOT_STARTED:
                    // 未开课
                    String notStartedStr = context.getString(R.string.project_not_started);
                    TagDrawable notStartedTagDrawable = new TagDrawable(context,context.getResources().getColor(R.color.color_primary),context.getResources().getColor(R.color.white),notStartedStr);
                    notStartedTagDrawable.setTextSize(context.getResources().getDimension(R.dimen.dp_15));
                    notStartedTagDrawable.setCornerRadius(5);
                    // The leading "1" is a placeholder character. The span over index 0 to 1 draws
                    // the TagDrawable in its place, so the tag shows just before the name.
                    SpannableString notStartedSpan = new SpannableString("1" + name);
                    // 把TagDrawable设置进去
                    notStartedSpan.setSpan(notStartedTagDrawable, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.live_title_textView.setText(notStartedSpan);
                    break;
                // Same layout as the not-started tag, with a green background and the in-progress
                // text.
                case STATE_GOING:
                    String goingStr = context.getString(R.string.project_going);
                    TagDrawable goingTagDrawable = new TagDrawable(context,context.getResources().getColor(R.color.color_66D99F),context.getResources().getColor(R.color.white),goingStr);
                    goingTagDrawable.setTextSize(context.getResources().getDimension(R.dimen.dp_15));
                    goingTagDrawable.setCornerRadius(5);
                    SpannableString goingSpan = new SpannableString("1" + name);
                    // 把TagDrawable设置进去
                    goingSpan.setSpan(goingTagDrawable, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.live_title_textView.setText(goingSpan);
                    break;
                case STATE_ENDED:
                    // 已结束
                    String endedStr = context.getString(R.string.project_end);
                    // Grey background marks an ended project; the rest matches the other two tags.
                    TagDrawable endedTagDrawable = new TagDrawable(context,context.getResources().getColor(R.color.gray_99),context.getResources().getColor(R.color.white),endedStr);
                    endedTagDrawable.setTextSize(context.getResources().getDimension(R.dimen.dp_15));
                    endedTagDrawable.setCornerRadius(5);
                    SpannableString endedSpan = new SpannableString("1" + name);
                    // 把TagDrawable设置进去
                    endedSpan.setSpan(endedTagDrawable, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.live_title_textView.setText(endedSpan);
                    break;
            }
        }

        // A value of 0 means no time. It is shown as the R.string.line text padded with spaces, so
        // a set start with a zero end gives "<start>至 <line> ". The time text is always filled in,
        // even when the mode then hides it.
        long startTime = project.getStartTime();
        long endTime = project.getEndTime();

        String startTimeStr = StringUtils.formatDate(startTime);
        String endTimeStr = StringUtils.formatDate(endTime);

        String shelfStatus = project.getPublishState();

        if (startTime == 0) {
            startTimeStr = " " + context.getString(R.string.line) + " ";
        }
        if (endTime == 0) {
            endTimeStr = " " + context.getString(R.string.line) + " ";
        }
        holder.time_TextView.setText(startTimeStr + "至" + endTimeStr);

        // In schedule mode the time view is hidden and the organisation name goes into
        // hostUnit_TextView. Otherwise the same view shows "培训年度：" followed by the project year.
        if (displayMode == MODE_SCHEDULE) {
            // 隐藏时间，显示主办单位
            holder.time_TextView.setVisibility(View.GONE);
            holder.hostUnit_TextView.setText(project.getOrgName());
        } else {
            // 显示时间和培训年度文本
            holder.time_TextView.setVisibility(View.VISIBLE);
            String yearStr = "培训年度：" + project.getProjectYear();
            holder.hostUnit_TextView.setText(yearStr);
        }

        // Audit layout. The publish-status label and the time row are both hidden. Audit state 1
        // shows approved with a continue-enroll button, 0 shows pending with no button, and any
        // other value shows rejected with a tappable reason link.
        if ("3".equals(projectType)) {
            holder.shelfUnShelfStatusTextView.setVisibility(View.GONE);
            if (project.getAuditState() == 1) {
                holder.rlTime.setVisibility(View.GONE);
                holder.tvEnroll.setVisibility(View.VISIBLE);

                holder.tvEnroll.setText("继续报名");
                holder.rlExaming.setVisibility(View.VISIBLE);
                holder.tvExaming.setText("审核通过");
                // 设置 tv_examing 的字体颜色
                holder.tvExaming.setTextColor(context.getResources().getColor(R.color.color_00C801)); // 设置字体颜色为绿色
                // Clears any background left on this recycled text view from an earlier bind.
                holder.tvExaming.setBackgroundResource(0); // 清空可能存在的背景

                holder.tvEnroll.setClickable(true);
                holder.tvExaming.setClickable(false);

                // The listener captures the position passed to this bind and reports the enroll
                // button view, not the row, to itemClickListener.
                holder.tvEnroll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view)  {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

            } else if (project.getAuditState() == 0) {
                holder.rlTime.setVisibility(View.GONE);
                holder.rlExaming.setVisibility(View.VISIBLE);
                holder.tvEnroll.setVisibility(View.GONE);

                holder.tvExaming.setText("审核中");
                // 设置 tv_examing 的字体颜色
                holder.tvExaming.setTextColor(context.getResources().getColor(R.color.color_ff8800)); // 设置字体颜色
                holder.tvExaming.setBackgroundResource(0); // 清空可能存在的背景

                // Neither view reacts to taps while the audit is pending.
                holder.tvEnroll.setClickable(false);
                holder.tvExaming.setClickable(false);

            } else {
                holder.rlTime.setVisibility(View.GONE);
                holder.tvEnroll.setVisibility(View.VISIBLE);

                holder.tvEnroll.setText("再次报名");
                holder.rlExaming.setVisibility(View.VISIBLE);
                holder.tvExaming.setText("审核未通过>");        // 设置 tv_examing 的字体颜色
                holder.tvExaming.setTextColor(context.getResources().getColor(R.color.color_ff3200)); // 设置字体颜色
                holder.tvExaming.setBackgroundResource(0);

                // The re-enroll button is visible but not clickable, so a listener attached in an
                // earlier approved-state bind of this holder does not fire.
                holder.tvEnroll.setClickable(false);
                holder.tvExaming.setClickable(true);

                // Captures this bind's project, so the dialog shows that project's rejection
                // reason.
                holder.tvExaming.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view)  {
                        // The dialog opens only for a non-null, non-empty reason. The tap is
                        // tracked either way.
                        if (null != project.getReason() && !project.getReason().isEmpty()) {
                            showReasonDialog(project.getReason());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

        } else {
            // Outside type "3", the time row is shown and the audit row is hidden. The status
            // label is hidden for publish state "1" or an empty state. It is shown for "2" and for
            // any other non-empty value, for example "5".
            holder.rlTime.setVisibility(View.VISIBLE);
            holder.rlExaming.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(shelfStatus) ) {
                if ("1".equals(shelfStatus)) {
                    holder.shelfUnShelfStatusTextView.setVisibility(View.GONE);
                } else if ("2".equals(shelfStatus)) {
                    holder.shelfUnShelfStatusTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.shelfUnShelfStatusTextView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.shelfUnShelfStatusTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always resets displayMode to MODE_SCHEDULE. A null or empty list is ignored and the old rows
     * stay, so clearProjects is the way to empty the list. Nothing is notified here.
     */
    public void refreshData(List<Project> projects, String projectType) {
        this.projectType = projectType;
        this.displayMode = MODE_SCHEDULE;
        if (null != projects && projects.size() > 0) {
            this.projects = projects;
        }
    }

    /**
     * Same as refreshData, except the caller chooses the display mode.
     */
    public void refreshDataWithMode(List<Project> projects, String projectType, int displayMode) {
        this.projectType = projectType;
        this.displayMode = displayMode;
        if (null != projects && projects.size() > 0) {
            this.projects = projects;
        }
    }
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Always returns null here. Rows are read from projects by position in onBindViewHolder.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row uses view type 0, so all rows share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

}
