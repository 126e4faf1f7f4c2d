/*
 * Binds a list of HomeworkTest records into rows for a RecyclerViewHeaderFooterAdapter, with one
 * view type for all items. onBindViewHolder fills in the title, an optional start–end time, the
 * submit time, a colored score line built by buildScoreHtml and an optional return reason. Each
 * row's click is forwarded with its position to the listener given to setListener. The list is
 * held by reference, so setList and clearList change what getItemCount and onBindViewHolder see,
 * and clearList empties the caller's own list.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.content.Context;
import android.text.Html;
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
import com.zalvodex.guorentong.myapplication.bean.HomeworkTest;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.StringUtils;

import java.util.List;

import http.OnItemClickListener;

/**
 * 作业、考试中介器
 */
public class HomeWorkIntermediary implements
        RecyclerViewHeaderFooterAdapter.ItemAdapter<HomeWorkIntermediary.CourseLessonViewHolder> {


    public List<HomeworkTest> homeworkList;
    public Context context;
    /**
     * Row mode: only "6" shows the start–end time line. The constructor replaces the default with
     * whatever type is passed; a null type just hides that line, because the check calls equals on
     * the literal.
     */
    public String testType ="0";

    public OnItemClickListener listener;
    public HomeWorkIntermediary(Context context, List<HomeworkTest> list,String type) {
        this.testType = type;
        this.context = context;
        this.homeworkList = list;
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so rows are never fetched through this method; onBindViewHolder
        // reads homeworkList directly.
        return null;
    }

    @Override
    public int getItemCount() {
        return homeworkList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single home_work_listlayout view type.
        return 0;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CourseLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_work_listlayout,null);
        return new CourseLessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseLessonViewHolder holder, int position) {
        HomeworkTest result = homeworkList.get(position);
        String examId = result.getExamResourceId();
        String title = result.getName();
        long startTime = result.getStartTime();
        long endTime = result.getEndTime();
        long submitTime = result.getSubmitTime();
        String start = StringUtils.formatDate(startTime);
        String end = StringUtils.formatDate(endTime);
        String submit =  StringUtils.formatTime(submitTime);
        // The total is an int, but the earned score is a double and prints with a decimal point,
        // so an earned 85 displays as "85.0".
        int score = result.getScore();
        double memberScore = result.getMemberScore();
        String backReason = result.getBackReason();
        holder.homework_title_textView.setText(title);
        if("6".equals(testType)){
            holder.start_end_timeTextView.setVisibility(View.VISIBLE);
            String showTime = "起止时间：" + StringUtils.formatTime(startTime)+  "至" + StringUtils.formatTime(endTime);
            holder.start_end_timeTextView.setText(showTime);
        }else {
            holder.start_end_timeTextView.setVisibility(View.GONE);
        }
        // A submitTime of 0 counts as not submitted and shows the placeholder text instead of a
        // formatted time.
        String showSubmitTime ="提交时间："+(submitTime == 0 ? "未提交":submit);
        holder.tvSubmitTime.setText(showSubmitTime);
        int readState = result.getReadState();
        int submitState = result.getSubmitState();
        String memberScoreText = "--";
        // The earned score is shown only when readState and submitState are both 0 and memberScore
        // is not -1; otherwise the score line ends in "--". For example, readState 1 with
        // memberScore 90.0 still shows "--".
        if(readState == 0 && submitState ==0 && memberScore!=-1){
            memberScoreText = memberScore  + "";
        }


        holder.scoreTextView.setText(Html.fromHtml(buildScoreHtml(score, memberScoreText)));
        // Both branches set visibility because holders are reused. Without the GONE branch, a
        // return reason from an earlier item would stay visible on a row that has none; the time
        // line above follows the same rule.
        if(!TextUtils.isEmpty(backReason)){
            holder.homework_backTextView.setVisibility(View.VISIBLE);
            holder.homework_backTextView.setText("被退回：" + backReason);
        }else{
            holder.homework_backTextView.setVisibility(View.GONE);
        }
    }

    public void clearList(){
        // Clears the list in place instead of replacing the reference, so any other holder of the
        // same list also sees it empty.
        if (homeworkList != null && homeworkList.size()>0){
            homeworkList.clear();
        }
    }


    public class CourseLessonViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.homework_title_textView)
        public TextView homework_title_textView;
        @BindView(R.id.homework_startend_time)
        public TextView start_end_timeTextView;
        @BindView(R.id.homework_back)
        public TextView homework_backTextView;
        @BindView(R.id.score_sum_textview)
        public TextView scoreTextView;
        @BindView(R.id.tv_submit_time)
        public TextView tvSubmitTime;

        public CourseLessonViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The listener is read from the outer instance when the click happens, so a
                    // listener set after holders exist still receives clicks. With no listener,
                    // the click is only tracked.
                    if (listener != null) {
                        listener.onItemClick(view, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public void setList (List<HomeworkTest> list){
        // Only the reference changes; nothing here notifies the RecyclerView of the new data.
        this.homeworkList = list;
    }

    /**
     * Grey labels with orange numbers for Html.fromHtml. For example, score 100 and
     * memberScoreText "--" display as "总分：100 / 得分：--".
     */
    private String buildScoreHtml(int score, String memberScoreText) {
        StringBuffer sb = new StringBuffer();
        sb.append("<font color=\"#666666\">").append("总分：").append("</font>")
             .append("<font color=\"#F99933\">").append(String.valueOf(score)).append("</font>")
             .append("<font color=\"#666666\">").append(" / 得分：").append("</font>")
             .append("<font color=\"#F99933\">").append(memberScoreText).append("</font>");
        return sb.toString();
    }
}
