/*
 * Shows the detail page of one open class the user has joined: up to three recent notices, a
 * study-minutes summary and entry rows for course, homework, exam, Q&A and study requirements.
 * Arguments read in onActivityCreated fill the course fields, the views are bound and the notice
 * list is wired, and each onStart fetches notices and study minutes again. A tap on a course,
 * homework, exam or Q&A row is first screened locally by lessonType and then confirmed by
 * checkLessonState against the server before any screen opens. For the course row that chain goes
 * on to checkAiCourse, which picks between an external course page and the built-in study screen.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.JudgeAiCourseBean;
import com.zalvodex.guorentong.myapplication.bean.LessonStateBean;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonNoticeListBean;
import com.zalvodex.guorentong.myapplication.bean.NoticeBulletinTitle;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.bean.OpenClassStudyTotalMinuteBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean;
import com.zalvodex.guorentong.myapplication.openLesson.adapter.OpenClassDetailNoticeIntermediary;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.project.noticebulletin.NoticeBulletinListActivity;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.LogUtils;
import app.util.ResponseParser;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;

/**
 * MyClass Detail页面
 */

public class FragmentMyClassDetail extends BaseFragment implements View.OnClickListener, OnItemClickListener {
    /**
     * Course period state from the arguments: 1 lets a row tap go on to the server check, 2 shows
     * the out-of-date toast, and any other value shows the not-started toast. The default of 1 is
     * overwritten in onActivityCreated, where Bundle.getInt gives 0 if the key is absent.
     */
    public int lessonType = 1;
    /**
     * Holds the notices on display; loadNotices replaces it with a new list rather than adding to
     * it, and onItemClick and checkLessonState index into it by notice position.
     */
    public List<NoticeBulletinTitle> noticeTitles = new ArrayList<>();
    public FragmentActivity activity;
    public RelativeLayout noticeLayout;
    public TextView noticeTitleText;
    public TextView noticeMoreText;
    public RecyclerView noticeRecycler;
    public LinearLayoutManager layoutManager;
    public OpenClassDetailNoticeIntermediary noticeAdapter;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public RelativeLayout classLayout;
    public TextView classText;
    public TextView classScore;
    public ImageView classDetailIcon;
    public RelativeLayout homeworkLayout;
    public TextView homeworkText;
    public ImageView homeworkDetailIcon;
    public TextView homeworkScore;
    public RelativeLayout examLayout;
    public TextView examText;
    public ImageView examDetailIcon;
    public TextView examScore;
    public RelativeLayout communicationLayout;
    public TextView communicationText;
    public ImageView communicationDetailIcon;
    public TextView communicationScore;
    public RelativeLayout requireConditionLayout;
    public TextView requireConditionText;
    public ImageView requireConditionIcon;
    /**
     * Last parsed study-minutes response, kept after showCourseScore has drawn it.
     */
    public OpenClassStudyTotalMinuteBean studyMinuteBean;
    public String courseId;
    public MyOpenLessonListBean.DataBean openLessonData;
    public OpenClassListBean.DataBean openClassData;
    public MyOpenLessonNoticeListBean noticeListBean;
    public LessonStateBean.DataBean.CourseBean lessonCourse;
    public int auditState;
    public int publishState;
    /**
     * Total notice count reported by the server, which can exceed the at most PAGE_SIZE titles
     * actually shown.
     */
    public int noticeCount;
    public static final String TAG = "FragmentMyClassDetail";
    /**
     * Notice paging: always the first page (index 0) with at most three items, since this page
     * only previews notices and "more" opens the full list.
     */
    public static final int PAGE_START = 0;
    public static final int PAGE_SIZE = 3;
    public boolean isLoaded = false;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_class_detail;
    }

    /**
     * Reads all course data from the arguments before any view work; courseId feeds every request
     * URL, and a missing myOpenClass parcel makes the getAuditState call throw.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        courseId = getArguments().getString("courseId");
        openLessonData = getArguments().getParcelable("myOpenClass");
        lessonCourse = getArguments().getParcelable("myLessonState");
        lessonType = getArguments().getInt("lessonType");
        auditState = openLessonData.getAuditState();
        publishState = openLessonData.getPublishState();
        // initViews8 must come first, because initNoticeList attaches its adapter to the
        // RecyclerView that initViews8 looks up.
        initViews8();
        initNoticeList();
    }

    /**
     * Binds every row view from rootView, makes this fragment the click listener for the rows and
     * the "more" link, and sets the starting texts.
     */
    private void initViews8() {
        noticeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_notice);
        noticeTitleText = (TextView) rootView.findViewById(R.id.tv_notice_title);
        noticeMoreText = (TextView) rootView.findViewById(R.id.tv_notice_more);
        noticeRecycler = (RecyclerView) rootView.findViewById(R.id.rv_notice);

        classText = (TextView) rootView.findViewById(R.id.tv_class);
        classScore = (TextView) rootView.findViewById(R.id.tv_class_score);
        classDetailIcon = (ImageView) rootView.findViewById(R.id.iv_class_detail);

        homeworkText = (TextView) rootView.findViewById(R.id.tv_homework);
        homeworkDetailIcon = (ImageView) rootView.findViewById(R.id.iv_homework_detail);
        homeworkScore = (TextView) rootView.findViewById(R.id.tv_homework_score);

        examText = (TextView) rootView.findViewById(R.id.tv_exam);
        examDetailIcon = (ImageView) rootView.findViewById(R.id.iv_exam_detail);
        examScore = (TextView) rootView.findViewById(R.id.tv_exam_score);

        communicationText = (TextView) rootView.findViewById(R.id.tv_communication);
        communicationDetailIcon = (ImageView) rootView.findViewById(R.id.iv_communication_detail);
        communicationScore = (TextView) rootView.findViewById(R.id.tv_communication_score);

        requireConditionText = (TextView) rootView.findViewById(R.id.tv_require_condition);
        requireConditionIcon = (ImageView) rootView.findViewById(R.id.iv_require_condition_detail);

        classLayout = (RelativeLayout) rootView.findViewById(R.id.rl_class);
        homeworkLayout = (RelativeLayout) rootView.findViewById(R.id.rl_homework);
        examLayout = (RelativeLayout) rootView.findViewById(R.id.rl_exam);
        communicationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_communication);
        requireConditionLayout = (RelativeLayout) rootView.findViewById(R.id.rl_require_condition);

        // The notice section starts hidden and is only shown once loadNotices gets back at least
        // one title.
        noticeRecycler.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.GONE);

        noticeMoreText.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        homeworkLayout.setOnClickListener(this);
        examLayout.setOnClickListener(this);
        communicationLayout.setOnClickListener(this);
        requireConditionLayout.setOnClickListener(this);

        // Homework, exam and Q&A show a fixed score text; only the course row gets a computed
        // value, later, from showCourseScore.
        homeworkScore.setText(getResources().getString(R.string.score_desc_ge));
        examScore.setText(getResources().getString(R.string.score_desc_ge));
        communicationScore.setText(getResources().getString(R.string.score_desc_ge));
    }

    /**
     * Builds the notice adapter around the current noticeTitles list and wraps it in the
     * header/footer adapter, which is what the RecyclerView holds and what gets notified on
     * change.
     */
    private void initNoticeList() {
        layoutManager = new LinearLayoutManager(activity);
        noticeAdapter = new OpenClassDetailNoticeIntermediary(activity, noticeTitles);
        noticeAdapter.setItemClickListener(this);
        if (noticeRecycler != null) {
            noticeRecycler.setLayoutManager(layoutManager);
        }
        // Item positions reported through this wrapper count its header rows, which is why
        // onItemClick subtracts getHeaderCount before indexing.
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, noticeAdapter);
        if (noticeRecycler != null) {
            noticeRecycler.setAdapter(headerFooterAdapter);
        }
    }

    /**
     * Fetches total and finished study time for the course by appending courseId to the base URL;
     * a failed request is ignored, so the course score text simply stays as the layout set it.
     */
    private void loadStudyMinutes() {
        String urlMinute = ApiUrls.getInstance().openClassStudyTotalMinuteUrl(activity) + courseId;
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        httpClient.get(urlMinute, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Callbacks can arrive after the fragment is detached, when getResources and
                // getString would throw, so every handler here returns early if it is no longer
                // added.
                if (!isAdded()) {
                    return;
                }
                // A malformed body or a missing data or course object raises an exception that is
                // caught and only printed, leaving the score unchanged.
                try {
                    String scoreStr = new String(bytes);
                    Gson scoreGson = new Gson();
                    studyMinuteBean = scoreGson.fromJson(scoreStr, OpenClassStudyTotalMinuteBean.class);
                    OpenClassStudyTotalMinuteBean.DataBean.CourseBean courseBean = studyMinuteBean.getData().getCourse();
                    showCourseScore(courseBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    /**
     * Turns the two second counts into whole minutes and writes them into the score_desc_minute
     * format, total first and finished second.
     */
    private void showCourseScore(OpenClassStudyTotalMinuteBean.DataBean.CourseBean courseBean) {
        String courseScore;
        // Integer division truncates: 3599 seconds gives 59 minutes and 59 seconds gives 0, so
        // partial minutes are never shown.
        long totalMinute = Long.valueOf(courseBean.getTotalNum()) / 60;
        long finishMinute = Long.valueOf(courseBean.getFinishNum()) / 60;
        courseScore = String.format(getResources().getString(R.string.score_desc_minute), totalMinute, finishMinute);
        classScore.setText(courseScore);
    }

    /**
     * 将文本最后 colorLength 个字符设为蓝色
     */
    private void setColoredText(String text, TextView view, int colorLength) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int length = text.length();
        // Colors the range from length minus colorLength up to the end; for "Score 80" with
        // colorLength 2 that is indexes 6 to 8, the "80". colorLength must not exceed the text
        // length, or the start goes negative and setSpan throws.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_4D83EF)), length - colorLength, length, 34);
        view.setText(builder);
    }

    /**
     * Routes every row tap; course, homework, exam and Q&A go through checkLessonState, while the
     * requirements row and the "more" link open their screens at once with no state check.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_class: //课程
                if (lessonType == 1) {
                    // The course row is pre-checked against the lessonCourse parcel from the
                    // arguments: validityState 0 and parentPublishState 1 are required, and any
                    // other value gives the lesson_error toast. checkLessonState later repeats the
                    // same test on fresh server data.
                    if (lessonCourse.getValidityState() == 0) {
                        if (lessonCourse.getParentPublishState() == 1) {
                            checkLessonState(1, R.id.rl_class, -1);
                        } else if (lessonCourse.getParentPublishState() == 0) {
                            StringUtils.showToast(activity, activity.getString(R.string.lesson_error));
                        } else {
                            StringUtils.showToast(activity, activity.getString(R.string.lesson_error));
                        }
                    } else {
                        StringUtils.showToast(activity, activity.getString(R.string.lesson_error));
                    }
                } else if (lessonType == 2) {
                    StringUtils.showToast(activity, activity.getString(R.string.out_of_date));
                } else {
                    StringUtils.showToast(activity, activity.getString(R.string.course_no_start));
                }
                break;
            case R.id.rl_homework://作业
                if (lessonType == 1) {
                    // Passing 1 as activityState selects the open-a-screen branch of
                    // checkLessonState, and -1 as position marks that no notice is involved.
                    checkLessonState(1, R.id.rl_homework, -1);
                } else if (lessonType == 2) {
                    StringUtils.showToast(activity, activity.getString(R.string.out_of_date));
                } else {
                    StringUtils.showToast(activity, activity.getString(R.string.course_no_start));
                }
                break;
            case R.id.rl_exam://考试
                if (lessonType == 1) {
                    checkLessonState(1, R.id.rl_exam, -1);
                } else if (lessonType == 2) {
                    StringUtils.showToast(activity, activity.getString(R.string.out_of_date));
                } else {
                    StringUtils.showToast(activity, activity.getString(R.string.course_no_start));
                }
                break;
            case R.id.rl_communication://答疑
                if (lessonType == 1) {
                    checkLessonState(1, R.id.rl_communication, -1);
                } else if (lessonType == 2) {
                    StringUtils.showToast(activity, activity.getString(R.string.out_of_date));
                } else {
                    StringUtils.showToast(activity, activity.getString(R.string.course_no_start));
                }
                break;
            // Opens the requirements screen with tag 11 directly, without the server state check
            // the other rows go through.
            case R.id.rl_require_condition:
                //要求学习
                Intent conditionIntent = new Intent(activity, RequireConditionActivity.class);
                conditionIntent.putExtra("openCLassEmptyTag", 11);
                startActivity(conditionIntent);
                break;
            // Opens the full notice list for this course; flag 7 marks where the list was opened
            // from.
            case R.id.tv_notice_more://查看更多
                Intent intent = new Intent(activity, NoticeBulletinListActivity.class);
                intent.putExtra("notice_from_firstPage", 7);
                intent.putExtra("courseId", courseId);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
        // Runs after the switch for every click, whichever branch was taken, so the analytics
        // tracker records each tap.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Asks the server for the course's current state and then acts on viewID: activityState 1
     * opens the matching study screen, while any other value opens the detail of the notice at
     * position. The loading dialog opened here is closed in each branch, except for the course
     * row, where checkAiCourse closes it.
     */
    private void checkLessonState(final int activityState, final int viewID, final int position) {
        showLoadingDialog();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        String urlState = ApiUrls.getInstance().lessonDetailStateUrl(activity, courseId);
        httpClient.get(urlState, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (!isAdded()) {
                    return;
                }
                try {
                    String stateStr = new String(bytes);
                    Gson gson = new Gson();
                    LessonStateBean lessonStateBean = gson.fromJson(stateStr, LessonStateBean.class);
                    // publishState 2 from the server blocks every action, whatever activityState
                    // and viewID are, and only shows the course_undercarriage toast.
                    if (lessonStateBean.getData().getCourse().getPublishState() == 2) {
                        dismissLoading();
                        StringUtils.showToast(activity, activity.getString(R.string.course_undercarriage));
                    } else {
                        // studyTimeState follows the inline comment: 1 is within the study period,
                        // 2 is past it, and any other value is treated as not yet started.
                        if (activityState == 1) {//去学习
                            int studyTimeState = lessonStateBean.getData().getCourse().getStudyTimeState();
                            switch (viewID) {
                                case R.id.rl_class:
                                    if (studyTimeState == 1) {//  课程状态 学习时段合法性 1在学习时段  2过了学习时段  3还没到学习时段
                                        //study
                                        if (lessonStateBean.getData().getCourse().getValidityState() == 0) {
                                            // Only a valid course (validityState 0) whose parent
                                            // is published (parentPublishState 1) goes on to
                                            // checkAiCourse. The loading dialog is left open here
                                            // on purpose, because checkAiCourse's callbacks close
                                            // it.
                                            if (lessonStateBean.getData().getCourse().getParentPublishState() == 1) {
                                                checkAiCourse();
                                            } else {
                                                dismissLoading();
                                                StringUtils.showToast(activity, getString(R.string.lesson_error));
                                            }
                                        } else {
                                            dismissLoading();
                                            StringUtils.showToast(activity, getString(R.string.lesson_error));
                                        }
                                    } else if (studyTimeState == 2) {
                                        dismissLoading();
                                        StringUtils.showToast(activity, activity.getString(R.string.out_of_date));
                                    } else {
                                        dismissLoading();
                                        StringUtils.showToast(activity, activity.getString(R.string.course_no_start));
                                    }
                                    break;
                                // Homework, exam, Q&A and requirements each open
                                // RequireConditionActivity with their own tag (8, 9, 10, 11) and
                                // close the dialog after either outcome.
                                case R.id.rl_homework:
                                    if (studyTimeState == 1) {//  课程状态 学习时段合法性 1在学习时段  2过了学习时段  3还没到学习时段
                                        //study
                                        Intent homeworkIntent = new Intent(activity, RequireConditionActivity.class);
                                        homeworkIntent.putExtra("openCLassEmptyTag", 8);
                                        startActivity(homeworkIntent);
                                    } else if (studyTimeState == 2) {
                                        StringUtils.showToast(activity, activity.getString(R.string.out_of_date));
                                    } else {
                                        StringUtils.showToast(activity, activity.getString(R.string.course_no_start));
                                    }
                                    dismissLoading();
                                    break;
                                case R.id.rl_exam:
                                    if (studyTimeState == 1) {//  课程状态 学习时段合法性 1在学习时段  2过了学习时段  3还没到学习时段
                                        //study
                                        Intent examIntent = new Intent(activity, RequireConditionActivity.class);
                                        examIntent.putExtra("openCLassEmptyTag", 9);
                                        startActivity(examIntent);
                                    } else if (studyTimeState == 2) {
                                        StringUtils.showToast(activity, activity.getString(R.string.out_of_date));
                                    } else {
                                        StringUtils.showToast(activity, activity.getString(R.string.course_no_start));
                                    }
                                    dismissLoading();
                                    break;
                                case R.id.rl_communication:
                                    if (studyTimeState == 1) {//  课程状态 学习时段合法性 1在学习时段  2过了学习时段  3还没到学习时段
                                        //study
                                        Intent communicationIntent = new Intent(activity, RequireConditionActivity.class);
                                        communicationIntent.putExtra("openCLassEmptyTag", 10);
                                        startActivity(communicationIntent);
                                    } else if (studyTimeState == 2) {
                                        StringUtils.showToast(activity, activity.getString(R.string.out_of_date));
                                    } else {
                                        StringUtils.showToast(activity, activity.getString(R.string.course_no_start));
                                    }
                                    dismissLoading();
                                    break;
                                case R.id.rl_require_condition:
                                    //要求学习
                                    if (studyTimeState == 1) {//  课程状态 学习时段合法性 1在学习时段  2过了学习时段  3还没到学习时段
                                        //study
                                        Intent conditionIntent = new Intent(activity, RequireConditionActivity.class);
                                        conditionIntent.putExtra("openCLassEmptyTag", 11);
                                        startActivity(conditionIntent);
                                    } else if (studyTimeState == 2) {
                                        StringUtils.showToast(activity, activity.getString(R.string.out_of_date));
                                    } else {
                                        StringUtils.showToast(activity, activity.getString(R.string.course_no_start));
                                    }
                                    dismissLoading();
                                    break;
                                case R.id.tv_notice_more:
                                    // This branch also requires lessonType 1; with lessonType 2
                                    // and studyTimeState 1 neither the first nor the second test
                                    // holds, so the user sees the not-started toast.
                                    if (lessonType == 1 && studyTimeState == 1) {//  课程状态 学习时段合法性 1在学习时段  2过了学习时段  3还没到学习时段
                                        //查看更多
                                        Intent intent = new Intent(activity, NoticeBulletinListActivity.class);
                                        intent.putExtra("notice_from_firstPage", 7);
                                        intent.putExtra("courseId", courseId);
                                        activity.startActivity(intent);
                                    } else if (studyTimeState == 2) {
                                        StringUtils.showToast(activity, activity.getString(R.string.out_of_date));
                                    } else {
                                        StringUtils.showToast(activity, activity.getString(R.string.course_no_start));
                                    }
                                    dismissLoading();
                                    break;
                                default:
                                    break;
                            }
                        } else {//判断状态
                            // Notice branch: the dialog is closed first, because both paths below
                            // end here.
                            dismissLoading();
                            // -1 means no notice was tapped, so nothing is opened.
                            if (position == -1) {
                                return;
                            }
                            // position must already be an index into noticeTitles with the header
                            // offset removed, as onItemClick does; an out-of-range value throws
                            // and lands in the catch below.
                            NoticeBulletinTitle dataBean = noticeTitles.get(position);
                            Intent intent = new Intent(activity, Html5CurrencyActivity.class);
                            intent.putExtra("Events", R.string.noticebulletin_detail);
                            intent.putExtra("noticeFlag", 18);
                            intent.putExtra("noticeId", dataBean.getId());
                            intent.putExtra("openClassId", courseId);
                            activity.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure or missing nested object ends here: the dialog closes and
                    // the course_abnormal toast is shown.
                    e.printStackTrace();
                    dismissLoading();
                    StringUtils.showToast(activity, activity.getString(R.string.course_abnormal));
                }
            }

            // On an HTTP failure, shows the server's message field if the error body parses and
            // the message is non-empty, and course_abnormal otherwise.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                try {
                    dismissLoading();
                    String errStr = new String(bytes);
                    Gson errGson = new Gson();
                    BaseBean baseBean = errGson.fromJson(errStr, BaseBean.class);
                    String responseErrStr = baseBean.getMessage();
                    if (!StringUtils.isEmpty(responseErrStr)) {
                        StringUtils.showToast(activity, responseErrStr);
                    } else {
                        StringUtils.showToast(activity, activity.getString(R.string.course_abnormal));
                    }
                } catch (Exception e) {
                    // Reached when the error body is null or not JSON; the dialog was already
                    // closed at the top of the try.
                    StringUtils.showToast(activity, activity.getString(R.string.net_abnormal));
                }
            }
        });
    }

    /**
     * Called only from the course-row path of checkLessonState while its loading dialog is still
     * open; every outcome below closes it. A non-empty icourseUrl opens ICourseActivity with that
     * URL, and an empty one opens OpenCourseStudyActivity for the course.
     */
    private void checkAiCourse() {
        // The user token header is set on the shared client before each request in this class.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        String url = ApiUrls.getInstance().judgeAiCourseUrl(activity, courseId);
        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (!isAdded()) {
                    return;
                }
                try {
                    String enterpriseStrResult = new String(bytes);
                    Gson enterpriseGson = new Gson();
                    LogUtils.e("judgeAiCourse", enterpriseStrResult);
                    JudgeAiCourseBean enterpriseResult = enterpriseGson.fromJson(enterpriseStrResult, JudgeAiCourseBean.class);
                    // A null result, for example from an empty body, just closes the dialog with
                    // no message.
                    if (enterpriseResult == null) {
                        dismissLoading();
                        return;
                    }
                    String icourseUrl = enterpriseResult.getData().getIcourseUrl();
                    if (!StringUtils.isEmpty(icourseUrl)) {
                        dismissLoading();
                        Intent intent = new Intent(getActivity(), ICourseActivity.class);
                        intent.putExtra("title", R.string.third_course);
                        intent.putExtra("fromTag", 71);
                        intent.putExtra("htmlUrl", icourseUrl);
                        // Timing parameters sent along to the external course page: item and video
                        // ids are zero, and the course id doubles as the segment id.
                        VideoTimingParamBean aiCourseTimingParam = new VideoTimingParamBean();
                        aiCourseTimingParam.setCourseId(courseId);
                        aiCourseTimingParam.setItemId(0L);
                        // Long.parseLong throws NumberFormatException for a non-numeric courseId;
                        // the catch then only closes the dialog, so nothing opens and no toast is
                        // shown.
                        aiCourseTimingParam.setSegId(Long.parseLong(courseId));
                        aiCourseTimingParam.setVideoIdLong(0L);
                        aiCourseTimingParam.setOpenClassTag(12);
                        intent.putExtra("aiCourseTimingParam", aiCourseTimingParam);
                        startActivity(intent);
                    } else {
                        dismissLoading();
                        // An empty URL means the built-in study screen is used instead.
                        OpenCourseStudyActivity.Companion.launch(activity, courseId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                }
            }

            // Same message-or-fallback handling as in checkLessonState, except that the fallback
            // toast here is net_abnormal rather than course_abnormal.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                try {
                    //数据解析
                    dismissLoading();
                    String errStr = new String(bytes);
                    Gson errGson = new Gson();
                    BaseBean baseBean = errGson.fromJson(errStr, BaseBean.class);
                    String responseErrStr = baseBean.getMessage();
                    if (!StringUtils.isEmpty(responseErrStr)) {
                        StringUtils.showToast(activity, responseErrStr);
                    } else {
                        StringUtils.showToast(activity, activity.getString(R.string.net_abnormal));
                    }
                } catch (Exception e) {
                    StringUtils.showToast(activity, activity.getString(R.string.net_abnormal));
                }
            }
        });
    }

    /**
     * Requests the first page of course notices and, if any come back, shows the notice section
     * and hands the titles to the adapter; failures are ignored.
     */
    private void loadNotices() {
        RequestParams paramsNoticeList = new RequestParams();
        paramsNoticeList.put("pageNum", PAGE_START);
        paramsNoticeList.put("pageSize", PAGE_SIZE);
        paramsNoticeList.put("courseId", courseId);
        String url = ApiUrls.getInstance().openClassNoticeListUrl(activity);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        httpClient.get(url, paramsNoticeList, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (!isAdded()) {
                    return;
                }
                try {
                    String jsonStr = new String(bytes);
                    // The total count and the title list are both parsed from the same response
                    // body.
                    noticeCount = ResponseParser.parseTotalCount(jsonStr);
                    List<NoticeBulletinTitle> mNoticeList = ResponseParser.parseNoticeBulletinTitles(jsonStr);
                    // An empty or null list returns early, so the section keeps whatever state it
                    // had before: hidden on first load, or the earlier titles after a later
                    // onStart.
                    if (mNoticeList == null || mNoticeList.size() == 0) {
                        return;
                    } else {
                        noticeLayout.setVisibility(View.VISIBLE);
                    }
                    if (noticeTitles != null) {
                        // Replacing the reference, rather than appending, keeps repeated onStart
                        // calls from stacking duplicates. The adapter still holds the old list, so
                        // updateNoticeVisibility must pass the new one along.
                        noticeTitles = mNoticeList;
                    }
                    updateNoticeVisibility();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Shows the notice section and pushes the current noticeTitles into the adapter when the list
     * is non-null, and hides the section otherwise.
     */
    private void updateNoticeVisibility() {
        if (noticeTitles != null) {
            noticeRecycler.setVisibility(View.VISIBLE);
            noticeLayout.setVisibility(View.VISIBLE);
            // setTitles is needed because noticeTitles is a new list object after loadNotices, not
            // the one the adapter was built with. The wrapper, which the RecyclerView actually
            // observes, is what gets notified.
            noticeAdapter.setTitles(noticeTitles);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            noticeRecycler.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the HTML detail page for the tapped notice directly, with no lesson state check, using
     * the same extras as the notice branch of checkLessonState.
     */
    @Override
    public void onItemClick(View v, int position) { //公告详情
        // Taps that ClickUtils reports as too fast are dropped, so quick double taps do not open
        // the page twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The wrapper's position includes its header rows: with one header, position 1 maps to
        // noticeTitles index 0.
        position = position - headerFooterAdapter.getHeaderCount();
        NoticeBulletinTitle dataBean = noticeTitles.get(position);
        Intent intent = new Intent(activity, Html5CurrencyActivity.class);
        intent.putExtra("Events", R.string.noticebulletin_detail);
        intent.putExtra("noticeFlag", 18);
        intent.putExtra("noticeId", dataBean.getId());
        intent.putExtra("openClassId", courseId);
        activity.startActivity(intent);
    }
    /**
     * Runs on every start, so notices and study minutes are fetched again each time the fragment
     * becomes visible, not only on first creation.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The two requests are independent; their callbacks may finish in either order and touch
        // separate views.
        loadNotices();
        loadStudyMinutes();
    }
}
