/*
 * Shows a bottom-sheet summary of one course test: its name and course, allowed attempts and
 * scoring rule, time limit, total and pass scores, past attempt scores, the final score and a
 * start button. newInstance stores the exam and a reference time in the arguments. onCreateView
 * looks up the views, and onActivityCreated must run after it because it writes into those views.
 * onActivityCreated reads the arguments, fills the texts, builds the clickable score history and
 * picks the final score with its attempt id. onClick later relies on the fields that step left
 * behind to open an attempt, close the sheet, or start the test through the hosting
 * CourseAndTestActivity.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoExam;
import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoMemberScoreListResponseData;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentListView;

import app.util.StringUtils;
import app.util.ClickUtils;
import app.util.LogUtils;

import app.util.SpanUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseTestBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {
    public TextView tvTitle;
    public TextView tvCourseName;
    public TextView tvTestNum;
    public TextView tvTestNumValue;
    public TextView tvLimitTime;
    public TextView tvLimitTimeValue;
    public TextView tvTotalScore;
    public TextView tvPassScore;
    public TextView tvCompleteNum;
    public TextView tvHistoricalScore;
    public TextView tvHistoricalScoreValue;
    public TextView tvFinalScore;
    public TextView tvFinalScoreValue;
    public RelativeLayout rlClose;
    public TextView tvComment;
    public TextView tvGotIt;


    public LinearLayout llLimitTime;
    public LinearLayout llFinalScore;
    public TextView tvNotice;


    public CourseTestExamInfoExam exam;
    /**
     * Id of the attempt whose score is shown as final; it stays empty when none is chosen, and
     * then a tap on the final-score row does nothing.
     */
    public String selectedMemberId = "";
    /**
     * Defaults to "1" (submitting allowed) when the exam gives no value; only "0" blocks starting.
     */
    public String submitState = "1";
    public int examNum;
    public int memberNum;
    /**
     * The reference time comes from the caller, not the clock, so every start/end comparison uses
     * the same fixed instant while the sheet is open.
     */
    public long nowTime = 0;
    public ArrayList<String> scoreLabels;
    public String courseName;
    public int projectState;
    public int segmentState;
    public TextView tvSubtitle;


    public View rootView;
    public BottomSheetDialogFragmentListView listView;

    /**
     * Keeping the exam and time in the arguments lets the fragment rebuild its content if the
     * framework recreates it.
     */
    public static CourseTestBottomSheetDialogFragment newInstance(CourseTestExamInfoExam courseTestListData, long nowTime) {
        CourseTestBottomSheetDialogFragment fragment = new CourseTestBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("courseTestListData", courseTestListData);
        args.putLong("nowTime", nowTime);
        fragment.setArguments(args);
        fragment.setBottomSheetState(3);
        //设置默认显示屏幕高度比例
        fragment.setHeightRatio(0.579d);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_go_course_test, container, false);
        tvTitle = rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.tvTitle);
        tvCourseName = rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.tvCourseName);
        tvTestNum = rootView.findViewById(R.id.tvTestNum);
        tvTestNumValue = rootView.findViewById(R.id.tvTestNumValue);
        tvLimitTime = rootView.findViewById(R.id.tvLimitTime);
        tvLimitTimeValue = rootView.findViewById(R.id.tvLimitTimeValue);
        llLimitTime = rootView.findViewById(R.id.llLimitTime);
        tvTotalScore = rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.tvTotalScore);
        tvPassScore = rootView.findViewById(R.id.tvPassScore);
        tvCompleteNum = rootView.findViewById(R.id.tvCompleteNum);
        tvHistoricalScore = rootView.findViewById(R.id.tvHistoricalScore);
        tvHistoricalScoreValue = rootView.findViewById(R.id.tvHistoricalScoreValue);
        tvFinalScore = rootView.findViewById(R.id.tvFinalScore);
        tvFinalScoreValue = rootView.findViewById(R.id.tvFinalScoreValue);
        rlClose = rootView.findViewById(R.id.rl_close);
        tvComment = rootView.findViewById(R.id.tv_comment);
        tvGotIt = rootView.findViewById(R.id.tv_got_it);

        llFinalScore = rootView.findViewById(R.id.llFinalScore);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments nothing is filled in, but the click listeners below are still
        // registered.
        Bundle bundle = getArguments();
        if (bundle != null) {
            nowTime = bundle.getLong("nowTime", 0);
            exam = bundle.getParcelable("courseTestListData");
            projectState = exam.getProjectState();
            segmentState = exam.getSegmentState();
            courseName = exam.getCourseName();
            String examName = exam.getName();
            tvTitle.setText(examName);
            tvCourseName.setText("课程：" + courseName);
            examNum = exam.getExamNum() == null ? 0 : exam.getExamNum();
            int scoreMode = exam.getScoreMode() == null ? 0 : exam.getScoreMode();
            // scoreMode 0 reads "last score" and any other value reads "highest score", which
            // matches how the final score is chosen further down.
            tvTestNumValue.setText(examNum + "次 ，取" + (scoreMode == 0 ? "最后得分" : "最高得分") + "作为最终成绩");

            int duration = exam.getDuration() == null ? 0 : exam.getDuration();
            // A zero or negative duration hides the whole limit row, so the "不限时" text is set but
            // not shown.
            if (duration <= 0) {
                llLimitTime.setVisibility(View.GONE);
                tvLimitTimeValue.setText("不限时");
            } else {
                llLimitTime.setVisibility(View.VISIBLE);
                tvLimitTimeValue.setText(duration + "分钟");
            }
            String totalScore = exam.getScore() == null ? "0" : exam.getScore();
            tvTotalScore.setText("总分：" + totalScore);
            String passScore = exam.getPassScore() == null ? "0" : exam.getPassScore();
            tvPassScore.setText("及格分：" + passScore);
            memberNum = exam.getMemberNum() == null ? 0 : exam.getMemberNum();
            submitState = exam.getSubmitState() == null ? "1" : exam.getSubmitState();

            tvCompleteNum.setText("已测验次数：" + memberNum + "次");


            List<CourseTestExamInfoMemberScoreListResponseData> memberScoreList = exam.getMemberScoreList();
            List<Pair<Integer, Integer>> matchList = new ArrayList<>();
            List<Integer> matchIndexList = new ArrayList<>();
            if (memberScoreList != null && memberScoreList.size() > 0) {

                int elementCount = memberScoreList.size();
                // Only one placeholder entry is appended however big the gap is; for example, 2
                // scores with memberNum 4 give 3 entries.
                if (elementCount < memberNum) {
                    memberScoreList.add(new CourseTestExamInfoMemberScoreListResponseData(
                            "0.0", 1, null, 1, 0, null, "待评阅"));
                }
                // Scores are joined with "/", and matchList records the [start, end) span of each
                // pending-review part while matchIndexList holds its list index, in the same
                // order.
                String resultString = "";
                for (int i = 0; i < memberScoreList.size(); i++) {
                    String memberScore = memberScoreList.get(i).getMemberScoreStr();
                    String text = memberScore == null ? "0.0" : memberScore;
                    int start = resultString.length();
                    int end = start + text.length();
                    //拼接字符串
                    if (i == 0) {
                        resultString += text;
                        //加入链接
                        if (SpanUtils.isPendingReview(memberScore)) {
                            matchList.add(new Pair<>(start, end));
                            matchIndexList.add(i);
                        }
                    } else {
                        // start is moved past the "/" that is added next; for example, with "85"
                        // already present, "待评阅" gets start 3 and end 6 in "85/待评阅".
                        start++;
                        end = start + text.length();
                        resultString = resultString + "/" + text;
                        //加入链接
                        if (SpanUtils.isPendingReview(memberScore)) {
                            matchList.add(new Pair<>(start, end));
                            matchIndexList.add(i);
                        }
                    }
                }
                SpannableString spannableStringForBuilder = new SpannableString(resultString);
                LogUtils.e("CourseTestBottomSheetDialogFragment", "historicalScore::" + resultString);
                for (int i = 0; i < matchList.size(); i++) {
                    int finalIndex = matchIndexList.get(i);
                    Pair<Integer, Integer> pair = matchList.get(i);
                    //设置可点击的文字
                    spannableStringForBuilder = SpanUtils.setClickableSpan(spannableStringForBuilder, getActivity().getResources().getColor(R.color.color_ff3e7efe), pair.first, pair.second, view -> {
                        LogUtils.e("CourseTestBottomSheetDialogFragment", "memberScore:spannableString");
                        if (getActivity() != null && getActivity() instanceof CourseAndTestActivity) {
                            CourseTestExamInfoMemberScoreListResponseData memberScoreData = memberScoreList.get(finalIndex);
                            Integer submitState = memberScoreData.getSubmitState();
                            Integer readState = memberScoreData.getReadState();
                            if (submitState != null && readState != null && submitState == 0 && readState == 0) {
                                ((CourseAndTestActivity) getActivity()).openExamDescription(exam, memberScoreData.getId());
                            }
                        }
                        return null;
                    });
                }
                tvHistoricalScoreValue.setText(spannableStringForBuilder);
                // A ClickableSpan in a TextView receives taps only when LinkMovementMethod is set.
                tvHistoricalScoreValue.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // With no score list, "待评阅" is shown if attempts were counted; otherwise "--" is
                // shown.
                String resultString = memberNum > 0 ? "待评阅" : "--";
                tvHistoricalScoreValue.setText(resultString);
            }

            // "--" remains when the list is empty or any entry is pending review, and in those
            // cases selectedMemberId also stays unset.
            String defaultFinalScore = "--";
            if (memberScoreList != null && memberScoreList.size() > 0) {
                boolean isBeReadComment = false;
                for (int i = 0; i < memberScoreList.size(); i++) {
                    String memberScore = memberScoreList.get(i).getMemberScoreStr();
                    if (SpanUtils.isPendingReview(memberScore)) {
                        isBeReadComment = true;
                        break;
                    }
                }
                if (!isBeReadComment) {
                    //不是待评阅则显示最后一次测验分数
                    if (scoreMode == 0 && memberScoreList.size() > 0) {
                        String mostSureScore = memberScoreList.get(memberScoreList.size() - 1).getMemberScore();
                        defaultFinalScore = mostSureScore;
                        selectedMemberId = memberScoreList.get(memberScoreList.size() - 1).getId();
                    } else {
                        // max starts at 0, so scores that are all zero or negative leave
                        // selectedMemberId empty and show "0.0".
                        double max = 0;
                        for (int i = 0; i < memberScoreList.size(); i++) {
                            CourseTestExamInfoMemberScoreListResponseData exam = memberScoreList.get(i);
                            String memberScore = exam.getMemberScore();
                            if (memberScore == null) {
                                continue;
                            }
                            try {
                                double mostSureScore = Double.valueOf(memberScore);
                                if (max < mostSureScore) {
                                    max = mostSureScore;
                                    selectedMemberId = exam.getId();
                                }
                            } catch (Exception e) {
                                selectedMemberId = "";
                                e.printStackTrace();
                                max = 0;
                            }
                        }
                        // Concatenating a double gives a form such as "85.0".
                        defaultFinalScore = max + "";
                    }
                }
            }


            exam.getReadState();
            tvFinalScoreValue.setText(defaultFinalScore);


            // The button is disabled only when neither projectState nor segmentState is 1; after
            // that the end time, the start time and submitState are checked in that order. A null
            // end time becomes 0, so with a positive nowTime the test counts as ended.
            if (projectState != 1 && segmentState != 1) {
                tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_disabled));
            } else {
                long endTime = exam.getEndTime() == null ? 0 : exam.getEndTime();
                if (endTime < nowTime) {  //如果结束时间小于当前时间则证明已结束
                    tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_disabled));
                } else {
                    long startTime = exam.getStartTime() == null ? 0 : exam.getStartTime();
                    if (startTime > nowTime) {  //如果开始时间大于当前时间则证明未开始
                        tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_disabled));
                    } else {
                        if ("0".equals(submitState)) {  //是否可以提交 1-可以 0-不可以
                            tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_disabled));
                        } else {
                            tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_enabled));
                        }
                    }
                }
            }
        }
        rlClose.setOnClickListener(this);
        tvGotIt.setOnClickListener(this);
        llFinalScore.setOnClickListener(this);
    }


    private void closeDialog() {
        dismiss();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each branch drops fast repeat clicks but still reports the click to tracking before it
        // returns.
        int id = v.getId();
        if (id == R.id.llFinalScore) {
            if (ClickUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Opens the attempt chosen in onActivityCreated only if one was chosen and the host is
            // CourseAndTestActivity, then closes the sheet.
            if (getActivity() != null && getActivity() instanceof CourseAndTestActivity && !StringUtils.isEmpty(selectedMemberId)) {
                ((CourseAndTestActivity) getActivity()).openExamDescription(exam, selectedMemberId);
                closeDialog();
            }
        } else if (id == R.id.rl_close) {
            if (ClickUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            closeDialog();
        } else if (id == R.id.tv_got_it) {
            if (ClickUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Repeats the checks from onActivityCreated with the same fields, so the toast
            // explains why the button looks disabled.
            if (projectState != 1 && segmentState != 1) {
                tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_disabled));
                StringUtils.showToast(getActivity(), "测验时间已结束");
            } else {
                long endTime = exam.getEndTime() == null ? 0 : exam.getEndTime();
                if (endTime < nowTime) {  //如果结束时间小于当前时间则证明已结束
                    tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_disabled));
                    StringUtils.showToast(getActivity(), "测验时间已结束");
                } else {
                    long startTime = exam.getStartTime() == null ? 0 : exam.getStartTime();
                    if (startTime > nowTime) {  //如果开始时间大于当前时间则证明未开始
                        tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_disabled));
                        StringUtils.showToast(getActivity(), "测验时间未开始");
                    } else {
                        if ("0".equals(submitState)) {  //是否可以提交 1-可以 0-不可以
                            tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_disabled));
                            StringUtils.showToast(getActivity(), "测验已完成！如果测验次数未用完，请等待3-5分钟再重新测验");
                        } else {
                            // The sheet closes whether or not the host could start the test.
                            if (getActivity() != null && getActivity() instanceof CourseAndTestActivity) {
                                ((CourseAndTestActivity) getActivity()).startExamWithProgress(exam);
                            }
                            closeDialog();
                        }
                    }
                }
            }
        }
        // Reached by every path that did not return early, so each click is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
