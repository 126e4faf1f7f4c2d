/*
 * Runs the answering and review screen for one homework, exam or research-result paper. It reads
 * the launch extras, then loads either the editable paper (questionState 48 or 53) or the
 * submitted paper. prepareQuestions flattens the server's sections into one questions list, which
 * feeds a ViewPager adapter; the per-question fragments call back here to store answers locally
 * and on the server. Shared fields such as fromTag, questionState, currentPosition and nextAction
 * decide the bottom bar, tip links and back behaviour. Submitting runs through confirmSubmit and
 * the essay checks into submitExam and requestSubmit, and timed papers bind a countdown service
 * whose final tick starts the automatic path with action 23.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.arialyy.aria.core.Aria;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2Bean;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2BeanX;
import com.zalvodex.guorentong.myapplication.bean.AssessListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ExamInfoV2Bean;
import com.zalvodex.guorentong.myapplication.bean.ExamV2Bean;
import com.zalvodex.guorentong.myapplication.bean.HomeworkTodoBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.examination.CommentBottomSheetDialogFragment;
import com.zalvodex.guorentong.myapplication.project.examination.CountDownTimerService;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationBaseDescFragment;
import com.zalvodex.guorentong.myapplication.project.examination.TwoConfirmBottomSheetDialogFragment;
import com.zalvodex.guorentong.myapplication.project.examination.WithDrawBottomSheetDialogFragment;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.superViewPager.SuperViewPager;

import app.api.ApiClientManager;

import codec.TextDecoder;

import core.AppGlobals;
import core.ExamFileCache;

import http.JsonResponseHandler;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

import ui.FaceHomeworkView;
import app.util.KeyboardUtils;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.EventBusUtils;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.StringUtils;
import app.util.TimeFormatUtils;

//  考试作业答题逻辑
public class HomeworkDescActivity extends BaseLoadingActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, FaceHomeworkView, WithDrawBottomSheetDialogFragment.OnRequestFinishedListener {

    public static final int ACTION_SAVE = 6; // 提示中“先保存”的操作
    public static final int STATE_NEXT = 4; // 下一题
    public static final int STATE_SUBMIT = 5; // 提交

    /**
     * Launch mode read from the intent, defaulting to 45. Nearly every view and request decision
     * branches on 45, 46 or 61; any other value takes the plain fallback branches.
     */
    public int fromTag;
    @BindView(R.id.vp_examination)
    public SuperViewPager vpExamination;
    @BindView(R.id.ll_bottom_option)
    public LinearLayout llBottomOption;
    @BindView(R.id.ll_main)
    public LinearLayout llMain;
    @BindView(R.id.ll_option)
    public LinearLayout llOption;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_save)
    public TextView tvSave;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_question_next)
    public TextView tvQuestionNext;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_tips)
    public TextView tvTips;

    public CompositeDisposable disposables3 = new CompositeDisposable();
    public CountDownTimer countDownTimer;
    /**
     * Decides what tvQuestionNext does. STATE_NEXT pages forward; any other value saves the
     * visible answer and opens confirmSubmit. Both load callbacks set it, and updateForPage resets
     * it on every page selection.
     */
    public int nextAction = STATE_NEXT;
    public int examType;

    /**
     * Resource id from the extra examResourceId. It is sent as examId by the homework load and by
     * requestSubmit, and passed to the withdraw sheet.
     */
    public String examId;

    public int examSubmitState;
    /**
     * Defaults to 48 when the intent has no value. Only 48 and 53 are editable: every save helper
     * returns early in other states, and loadExamData fetches the submitted paper instead. The
     * load callbacks overwrite it with 60 when nothing can be shown.
     */
    public int questionState = 48;

    /**
     * 是否显示公布成绩状态
     **/
    public int displayState;
    /**
     * 1 表示学员提交试卷后不允许查看
     **/
    public int viewDetailsMode;
    public String readState;
    /**
     * Score and remark come from the member exam record on the review path and are handed to the
     * comment sheet. remark stays an empty string unless the server sends a non-empty value.
     */
    public double score;
    public String remark;

    /**
     * Created once in initView around the still-empty questions list and refilled later through
     * updateQuestions or updateReviewQuestions. Its getCurrentFragment is the only way the
     * activity reaches the visible question page.
     */
    public ExamQuestionAdapter questionAdapter;

    /**
     * Index of the selected page, changed only in onPageSelected. The save helpers use it to look
     * up the question type, so it has to agree with the adapter's current fragment.
     */
    public int currentPosition;

    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;
    public TwoConfirmBottomSheetDialogFragment confirmDialog;
    public BackReasonBottomSheetDialogFragment backReasonDialog;

    public String projectId;
    public String segmentId;
    public String itemId;

    // 倒计时监听
    public long remainingMillis;
    public CountDownTimerService countDownService;

    /**
     * Member-exam record id, taken from whichever load succeeded. Every per-question save and the
     * submit request send it, so a save issued before a load completes carries null.
     */
    public String memExamId;
    // 查看已提交试卷时使用的考试记录ID
    public String submitExamId;
    /**
     * Raw saved answers and attachment rows from the server. prepareQuestions matches them to
     * questions on both question id and assess id.
     */
    public List<AnswersV2BeanX> answers;
    public List<AnswerFilesV2Bean> answerFiles;

    /**
     * Flat list of every question across all sections, in section order. The adapter, the answer
     * card, the completeness checks and the submit checks all read this same list.
     */
    public ArrayList<QuestionListV2Bean> questions = new ArrayList<>();
    public ExamInfoV2Bean examInfo;
    public HomeworkTodoBean todoBean;
    /**
     * Homework settings used by the essay checks (autoReview, wordsNum, fileNum, checkSubmit).
     * Only the homework load assigns it, so on the review path it stays null and confirmSubmit
     * skips its checks.
     */
    public HomeworkTodoBean.DataBean.ItemBean item;

    /**
     * When it is 1, prepareQuestions shuffles each question's options. Only the homework response
     * assigns it, so the review path keeps the initial 0.
     */
    public int examOrder;
    public String itemType;
    /**
     * Per-type section totals and names, filled by prepareQuestions. A later section of the same
     * type overwrites an earlier one.
     */
    public double singleTotalScore, multiTotalScore, judgeTotalScore, essayTotalScore;
    public String singleTypeName, multiTypeName, judgeTypeName, essayTypeName;
    public List<AssessListV2Bean> assessList;
    /**
     * -1 means no duration has been read. Both loads overwrite it from the exam. The countdown,
     * updateBottomBar and resolveBackAction treat -1 as an untimed paper.
     */
    public int duration = -1;
    public int questionCount;

    public ImageView commentIcon;
    public ImageView answerCardIcon;

    /**
     * dialog 是否显示状态
     */
    public boolean dialogShowing = false;
    /**
     * Set when a submission starts. onPause skips saving while it is true. The exception branches
     * in requestSubmit set it back to false.
     */
    public boolean submitting = false;
    /**
     * 退回原因
     **/
    public String backReason;
    /**
     * 返回键的处理方式
     **/
    public int backAction = 15;

    public int lastPosition;
    public int scrollState;

    public int resitState;
    public int resitProgress;
    public int projectState;
    /**
     * Recomputed by isAllAnswered in onBackPressed just before resolveBackAction reads it.
     * prepareQuestions can also clear it when a saved answer is empty.
     */
    public boolean allAnswered;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_examination_desc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setDetailViewEnabled(true);
        super.onCreate(savedInstanceState);
        AppGlobals.appState = 0;
        setClearImageCache(false);
        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra falls back to a default: fromTag 45, questionState 48,
            // examSubmitState, examType and resitState 0, resitProgress -1 and projectState 1.
            fromTag = intent.getIntExtra("fromTag", 45);
            questionState = intent.getIntExtra("questionState", 48);
            examSubmitState = intent.getIntExtra("examSubmitState", 0);
            examType = intent.getIntExtra("examType", 0); // 是否新考试类型
            projectId = intent.getStringExtra("projectId");
            segmentId = intent.getStringExtra("segId");
            itemId = intent.getStringExtra("itemId");
            itemType = intent.getStringExtra("itemType");
            resitState = intent.getIntExtra("resitState", 0);
            resitProgress = intent.getIntExtra("resitProgress", -1);
            projectState = intent.getIntExtra("projectState", 1);

            examId = intent.getStringExtra("examResourceId");

            submitExamId = intent.getStringExtra("submitExamId");


            // The return reason is read only for fromTag 46 or 61. It is the text the 退回原因 link in
            // updateBottomBar opens.
            if (fromTag == 46 || fromTag == 61) {
                backReason = intent.getStringExtra("homeWorkBackReason");
            }
        }
        // initView has to run before the load, because it creates questionAdapter, which the
        // success callbacks fill.
        initView();
        loadExamData();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils judges too soon after the previous one are dropped, so a double tap
        // cannot page or save twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_show_comment:
                hideKeyboard();
                showCommentSheet();
                break;
            case R.id.iv_show_answer_card:
                hideKeyboard();
                // Saving first writes the visible page's answer into questions, so the answer card
                // opened next reflects it.
                saveCurrentAnswer();
                showAnswerCardSheet();
                break;
            case com.zalvodex.guorentong.myapplication.R.id.tv_save:
                saveAndExit(16);
                break;
            case com.zalvodex.guorentong.myapplication.R.id.tv_question_next:

                if (nextAction == STATE_NEXT) {
                    vpExamination.setCurrentItem(currentPosition + 1, true);
                } else {
                    // 提交考试
                    saveCurrentAnswer();
                    // On the submit action the visible answer is saved first, so the essay checks
                    // in confirmSubmit read the latest text.
                    confirmSubmit();
                }
                break;
            default:
                break;
        }
    }

    /*************************************************init***********************************************************/

    private void hideKeyboard() {
        // "input_method" is the input-method service name and flag 2 is HIDE_NOT_ALWAYS. When no
        // view has focus, getCurrentFocus returns null and the resulting exception is caught and
        // printed.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initHeaderView() {
        // Inflates the comment and answer-card icons and places them centred inside saveLayout.
        // The old children are removed first, so repeated calls leave only one header.
        saveLayout.setVisibility(View.VISIBLE);
        final View headerView = LayoutInflater.from(this).inflate(R.layout.layout_examination_desc_right_header, null);
        commentIcon = (ImageView) headerView.findViewById(R.id.iv_show_comment);
        answerCardIcon = (ImageView) headerView.findViewById(R.id.iv_show_answer_card);
        commentIcon.setOnClickListener(this);
        answerCardIcon.setOnClickListener(this);
        saveLayout.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        saveLayout.addView(headerView, lp);
    }

    /**
     * Wires keyboard handling, header visibility by fromTag and questionState, click listeners and
     * the pager. The adapter is created here with the empty questions list, so the pager starts
     * blank until a load fills it.
     */
    private void initView() {
        initHeaderView();
        // The bar's original height and margins are captured once, so keyBoardHide can restore
        // them after keyBoardShow shrank the bar to height 0.
        final int height = llBottomOption.getLayoutParams().height;
        final int topMargin = ((LinearLayout.LayoutParams) llBottomOption.getLayoutParams()).topMargin;
        final int bottomMargin = ((LinearLayout.LayoutParams) llBottomOption.getLayoutParams()).bottomMargin;
        KeyboardUtils.registerKeyboardListener(this, new KeyboardUtils.KeyboardListener() {
            @Override
            public void keyBoardHide(int keyboardHeight) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                params.setMargins(0, topMargin, 0, bottomMargin);
                llBottomOption.setLayoutParams(params);
                if (fromTag == 61) {
                    // These callbacks only run after initView has assigned questionAdapter, so it
                    // is not null here.
                    final Fragment fragment = questionAdapter.getCurrentFragment();
                    if (fragment != null && fragment instanceof ExaminationEssayQuestionDescFragment) {
                        ((ExaminationEssayQuestionDescFragment) fragment).expandQuestion();
                    }
                }
            }

            @Override
            public void keyBoardShow(int keyboardHeight) {
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                llBottomOption.setLayoutParams(params);
                final Fragment fragment = questionAdapter.getCurrentFragment();
                if (fromTag == 61 && fragment != null && fragment instanceof ExaminationEssayQuestionDescFragment) {
                    ((ExaminationEssayQuestionDescFragment) fragment).collapseQuestion();
                }
                // scrollToAnswer runs for any essay page, whereas collapsing and expanding the
                // question are limited to fromTag 61.
                if (fragment instanceof ExaminationEssayQuestionDescFragment) {
                    ((ExaminationEssayQuestionDescFragment) fragment).scrollToAnswer();
                }
            }
        });

        // In every branch the title text, which later shows the countdown, starts hidden. Among
        // the branches that set the comment icon, only questionState 51 makes it visible.
        if (fromTag == 45) {
            if (questionState == 48) {
                titleText.setVisibility(View.GONE);
                // Red bold styling is prepared here for the countdown that setupCountDown may show
                // later.
                titleText.setTextColor(getResources().getColor(R.color.color_ffe23434));
                titleText.getPaint().setFakeBoldText(true);
                commentIcon.setVisibility(View.GONE);
            } else if (questionState == 49) {
                titleText.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);
            } else if (questionState == 51) {
                titleText.setVisibility(View.GONE);
                commentIcon.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);
            }
        } else if (fromTag == 46) {
            titleText.setVisibility(View.GONE);
            if (questionState == 48) {
                commentIcon.setVisibility(View.GONE);
            } else if (questionState == 49) {
                commentIcon.setVisibility(View.GONE);
            } else if (questionState == 51) {
                commentIcon.setVisibility(View.VISIBLE);
            } else if (questionState == 53) {
                commentIcon.setVisibility(View.GONE);
            } else {
                commentIcon.setVisibility(View.GONE);
            }
        } else if (fromTag == 61) {
            // fromTag 61 never shows the answer-card icon.
            answerCardIcon.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            if (questionState == 48) {
                commentIcon.setVisibility(View.GONE);
            } else if (questionState == 49) {
                commentIcon.setVisibility(View.GONE);
            } else if (questionState == 51) {
                commentIcon.setVisibility(View.VISIBLE);
            } else if (questionState == 53) {
                commentIcon.setVisibility(View.GONE);
            } else {
                commentIcon.setVisibility(View.GONE);
            }
        } else {
            titleText.setVisibility(View.GONE);
            saveLayout.setVisibility(View.GONE);
        }

        tvSave.setOnClickListener(this);

        refreshLayout.setEnabled(false);
        // saveLayout stays hidden until a load succeeds. The success callbacks show it again,
        // except the homework load for fromTag 61.
        saveLayout.setVisibility(View.GONE);
        rightTopText.setText("");
        // The top-right text becomes an icon-only answer-card button: its text is cleared and a
        // left drawable is set.
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_card, 0, 0, 0);
        questionAdapter = new ExamQuestionAdapter(this, getSupportFragmentManager(), questions, questionState, null);
        vpExamination.setAdapter(questionAdapter);
        tvQuestionNext.setOnClickListener(this);
        // Registering the activity as the page listener sends every page change through
        // onPageSelected and updateForPage.
        vpExamination.addOnPageChangeListener(this);
    }

    /*******************************************request********************************************************************/

    private void loadExamData() {
        // Editable states (48 and 53) load the working paper through requestHomeworkInfo; every
        // other state loads the submitted paper through requestExamInfo.
        if (questionState != 48 && questionState != 53) {
            requestExamInfo();
        } else {
            requestHomeworkInfo();
        }
    }

    /**
     * Fetches a submitted paper for review. It reads the exam settings and member record, builds
     * questions, fills the adapter in review mode and sets the bottom bar. It also opens the
     * comment sheet for questionState 51 and stops early with a message when viewing is not
     * allowed.
     */
    private void requestExamInfo() {
        showLoading();
        RequestParams rp = new RequestParams();
        rp.put("memExamId", submitExamId);
        rp.put("itemId", itemId);
        httpClient = ApiClientManager.getInstance(this).createClient();
        ApiUrls apiUrls = ApiUrls.getInstance();
        httpClient.get(apiUrls.projectCenterExamInfoUrl(this), rp, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Responses that arrive while the activity is finishing or destroyed are
                    // ignored, so views are never touched after teardown.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    saveLayout.setVisibility(View.VISIBLE);
                    String res = new String(responseBody);
                    // File downloads start from the raw JSON before parsing, so they go ahead even
                    // if a later step throws.
                    downloadExamFiles(res);
                    examInfo = JsonUtil.fromJson(res, ExamInfoV2Bean.class);
                    ExamV2Bean exam = examInfo.getData().getExam();
                    displayState = exam.getDisplayState();
                    viewDetailsMode = exam.getViewDetailsMode();
                    // viewDetailsMode 1 blocks review: the empty view shows the message and no
                    // questions are built.
                    if (viewDetailsMode == 1) {
                        showEmpty();
                        errorText.setText("学员提交试卷后不允许查看");
                        return;
                    }
                    //人员考试关联id
                    memExamId = examInfo.getData().getMemExam().getId();
                    readState = examInfo.getData().getMemExam().getReadState();
                    remark = "";
                    String rt = examInfo.getData().getMemExam().getRemark();
                    if (!TextUtils.isEmpty(rt)) {
                        // The remark is passed through TextDecoder only when it is non-empty;
                        // otherwise the empty string set just above is kept.
                        remark = TextDecoder.decode(rt);
                    }
                    score = examInfo.getData().getMemExam().getScore();
                    duration = exam.getDuration();
                    assessList = exam.getAssessList();
                    answers = examInfo.getData().getAnswers();
                    answerFiles = examInfo.getData().getAnswerFiles();
                    prepareQuestions();
                    // A paper with no questions switches to state 60, shows the no-content message
                    // and hides saveLayout.
                    if (questions == null || questions.size() == 0) {
                        questionState = 60;
                        showEmpty();
                        errorText.setText(getString(R.string.no_content_new));
                        saveLayout.setVisibility(View.GONE);
                        return;
                    }
                    questionAdapter.updateReviewQuestions(questions, displayState, questionState);
                    // For questionState 51 under fromTag 45, 46 or 61, the comment sheet opens
                    // automatically after loading.
                    if ((fromTag == 45 && questionState == 51) || (fromTag == 46 && questionState == 51) || (fromTag == 61 && questionState == 51)) {
                        showCommentSheet();
                    }
                    // A one-question paper starts in submit mode with the submit bar. With more
                    // questions, state 53 also starts in submit mode, but the bar is always drawn
                    // with needSubmit false.
                    if (questions.size() == 1) {
                        nextAction = STATE_SUBMIT;
                        updateBottomBar(true);
                    } else {
                        if (questionState == 53) {
                            nextAction = STATE_SUBMIT;
                        } else {
                            nextAction = STATE_NEXT;
                        }
                        updateBottomBar(false);
                    }
                    return;
                } catch (Exception e) {
                    // Any parse error or null field above ends in the network-failure view with
                    // saveLayout hidden.
                    e.printStackTrace();
                    saveLayout.setVisibility(View.GONE);
                    showNetFail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // A null body throws inside this try and ends in showNetFail. State 60 records
                    // that nothing is loaded.
                    String res = new String(responseBody);
                    questionState = 60;
                    BaseBean baseBean = JsonUtil.fromJson(res, BaseBean.class);
                    if (!StringUtils.isEmpty(baseBean.getMessage())) {
                        showEmpty();
                        errorText.setText(baseBean.getMessage());
                    } else {
                        showNetFail();
                    }
                    saveLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    showNetFail();
                }
            }
        });
    }

    /**
     * Loads the editable paper and restores saved progress. It then builds questions, sets
     * nextAction and the bottom bar, may open the answer card, and starts the countdown for timed
     * papers under fromTag 45.
     */
    private void requestHomeworkInfo() {
        showLoading();
        RequestParams requestParams = new RequestParams();
        requestParams.put("projectId", this.projectId);
        requestParams.put("segmentId", this.segmentId);
        requestParams.put("itemId", this.itemId);
        requestParams.put("examId", this.examId);
        requestParams.put("classId", User.getInstance().getClassID(this));
        // The type parameter is 6 for fromTag 45, 4 for 46 and 5 for every other value.
        if (fromTag == 45) {
            requestParams.put("type", 6);
        } else if (fromTag == 46) {
            requestParams.put("type", 4);
        } else {
            requestParams.put("type", 5);
        }
        httpClient = ApiClientManager.getInstance(this).createClient();
        ApiUrls apiUrls = ApiUrls.getInstance();
        httpClient.post(apiUrls.homeworkResearchResultExamTodoUrl(this), requestParams, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    // fromTag 61 keeps saveLayout hidden on this path; every other mode shows it.
                    if (fromTag == 61) {
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        saveLayout.setVisibility(View.VISIBLE);
                    }
                    String res = new String(responseBody);
                    String log = "onSuccess: " + res;

                    todoBean = JsonUtil.fromJson(res, HomeworkTodoBean.class);
                    // An unparseable body gives a null bean, and the callback stops with the
                    // loading view already hidden.
                    if (todoBean == null) {
                        return;
                    }
                    HomeworkTodoBean.DataBean.ExamBean exam = todoBean.getData().getExam();
                    item = todoBean.getData().getItem();
                    memExamId = todoBean.getData().getMemExam().getId();
                    examOrder = exam.getExamOrder();
                    long startTime = exam.getOpeningTime();//试卷开卷时间
                    // The opening time and the server's current time feed setupCountDown. An empty
                    // now string leaves nowT at 0.
                    String current = todoBean.getData().getNow();//当前时间
                    long nowT = 0;
                    if (!StringUtils.isEmpty(current)) {
                        // now has to be a decimal string. A non-numeric value throws and is caught
                        // below before questions are built.
                        nowT = Long.parseLong(current);
                    }
                    duration = exam.getDuration();
                    assessList = exam.getAssessList();
                    answers = todoBean.getData().getAnswers();
                    answerFiles = todoBean.getData().getAnswerFiles();
                    prepareQuestions();

                    LogUtils.log("sssssssssss", "s============:" + JsonUtil.toJson(questions));

                    if (questions == null || questions.size() == 0) {
                        questionState = 60;
                        showEmpty();
                        errorText.setText(getString(R.string.no_content_new));
                        saveLayout.setVisibility(View.GONE);
                        return;
                    }
                    // The homework item goes to the adapter with the questions, so the pages can
                    // read the item's settings.
                    questionAdapter.updateQuestions(questions, item);
                    if (questions.size() == 1) {
                        nextAction = STATE_SUBMIT;
                        updateBottomBar(true);
                    } else {
                        // With several questions, submit mode is chosen when every question
                        // already has an answer, or when the state is 53; otherwise the button
                        // pages forward.
                        boolean finishFlag = isAllAnswered();
                        if (finishFlag) {
                            nextAction = STATE_SUBMIT;
                        } else {
                            if (questionState == 53) {
                                nextAction = STATE_SUBMIT;
                            } else {
                                nextAction = STATE_NEXT;
                            }
                        }
                        // needSubmit follows the all-answered flag only for fromTag 45 with
                        // examType 0 to 2, or for fromTag 46 in state 48. All other cases draw the
                        // bar with needSubmit false.
                        if (fromTag == 45 && (examType == 0 || examType == 1 || examType == 2)) {
                            updateBottomBar(finishFlag);
                        } else if (fromTag == 46 && questionState == 48) {
                            // 普通作业
                            updateBottomBar(finishFlag);
                        } else {
                            updateBottomBar(false);
                        }
                    }

                    // When saved answers exist, the answer card opens automatically for fromTag 45
                    // with examType 0, or for fromTag 45 or 46 in state 48.
                    if (hasAnyAnswer()) {
                        if (fromTag == 45 && examType == 0) {
                            showAnswerCardSheet();
                        } else if ((fromTag == 46 || fromTag == 45) && questionState == 48) {
                            showAnswerCardSheet();
                        }
                    }

                    //倒数计时
                    if (((examType == 0 || examType == 1 || examType == 2)) && duration != -1 && fromTag == 45) {
                        // The countdown runs only for fromTag 45 with examType 0, 1 or 2 and a
                        // duration read from the exam.
                        setupCountDown(startTime, nowT, duration);
                    }
                } catch (Exception e) {
                    // Errors here are only printed. The loading view was hidden at the top, so the
                    // screen stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    questionState = 60;
                    saveLayout.setVisibility(View.GONE);
                    // An empty or missing body shows the network-failure view. A parsed message
                    // shows in the empty view, and a body with no message leaves only the hidden
                    // loading view.
                    if (responseBody == null || responseBody.length == 0) {
                        showNetFail();
                        return;
                    }
                    String res = new String(responseBody);
                    BaseBean baseBean = JsonUtil.fromJson(res, BaseBean.class);
                    if (!StringUtils.isEmpty(baseBean.getMessage())) {
                        showEmpty();
                        errorText.setText(baseBean.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    showNetFail();
                }
            }
        });
    }

    /**
     * 提交试卷
     */
    private void requestSubmit(final int action) {

        // Posts the final submission. action 23 is the timed automatic submit and reports through
        // the result dialog; other actions report with toasts. action 24 finishes the activity in
        // both finally blocks, whatever the server answered.
        httpClient = ApiClientManager.getInstance(this).createClient();
        saveLayout.setVisibility(View.GONE);
        RequestParams rp = new RequestParams();


        rp.put("itemId", itemId);
        rp.put("examId", examId);
        rp.put("memberProjectExamPracticeId", memExamId);

        rp.put("projectId", projectId);
        rp.put("segmentId", segmentId);
        // The type field is "5" for fromTag 61 and "4" for 46 and every other value.
        if (fromTag == 46) {
            rp.put("type", "4");
        } else if (fromTag == 61) {
            //研修成果
            rp.put("type", "5");
        } else {
            rp.put("type", "4");
        }


        ApiUrls apiUrls = ApiUrls.getInstance();
        httpClient.post(apiUrls.examItemSubmitUrl(this), rp, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    loadingText.setText(R.string.wait_for_loading);
                    settingTopLayout.setVisibility(View.VISIBLE);
                    submitting = true;

                    String res = new String(responseBody);
                    BaseBean baseBean = JsonUtil.fromJson(res, BaseBean.class);
                    if (baseBean.isSuccess()) {
                        // An automatic submit shows the result dialog, which finishes the activity
                        // when dismissed. Other actions only toast, preferring the server's
                        // message to the generic wording.
                        if (action == 23) {
                            showResultDialog(getString(R.string.exam_count_down_submit_success), 23);
                        } else {
                            if (!StringUtils.isEmpty(baseBean.getMessage())) {
                                StringUtils.showToast(HomeworkDescActivity.this, baseBean.getMessage());
                            } else {
                                if (fromTag == 45) {
                                    StringUtils.showToast(HomeworkDescActivity.this, String.format(getString(R.string.submit_success_1), "考试"));
                                } else if (fromTag == 46) {
                                    StringUtils.showToast(HomeworkDescActivity.this, String.format(getString(R.string.submit_success_1), "作业"));
                                } else if (fromTag == 61) {
                                    StringUtils.showToast(HomeworkDescActivity.this, String.format(getString(R.string.submit_success_1), "研修成果"));
                                } else {
                                    StringUtils.showToast(HomeworkDescActivity.this, getString(R.string.submit_success));
                                }
                            }
                        }
                    } else {
                        if (action == 23) {
                            if (!StringUtils.isEmpty(baseBean.getMessage())) {
                                showResultDialog(String.format(getString(R.string.exam_count_down_submit_fail_1), baseBean.getMessage()), 23);
                            } else {
                                showResultDialog(getString(R.string.exam_count_down_submit_fail), 23);
                            }
                        } else {
                            if (!StringUtils.isEmpty(baseBean.getMessage())) {
                                StringUtils.showToast(HomeworkDescActivity.this, String.format(getString(R.string.exam_submit_fail_1), baseBean.getMessage()));
                            } else {
                                StringUtils.showToast(HomeworkDescActivity.this, getString(R.string.exam_submit_fail));
                            }
                        }
                    }
                    // saveLayout comes back after the request for every mode except fromTag 61.
                    if (fromTag != 61) {
                        saveLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure to parse the response counts as a failed submit, and submitting is
                    // cleared so onPause saves again.
                    submitting = false;
                    if (action == 23) {
                        showResultDialog(getString(R.string.exam_count_down_submit_fail), 23);
                    } else {
                        StringUtils.showToast(HomeworkDescActivity.this, getString(R.string.exam_submit_fail));
                    }
                    if (fromTag != 61) {
                        saveLayout.setVisibility(View.VISIBLE);
                    }
                } finally {
                    // A confirmed submit (24) leaves the screen even after an error, so the user
                    // sees the toast on the previous screen.
                    if (action == 24) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    loadingText.setText(R.string.wait_for_loading);
                    settingTopLayout.setVisibility(View.VISIBLE);
                    submitting = true;
                    if (fromTag != 61) {
                        saveLayout.setVisibility(View.VISIBLE);
                    }
                    // A null or unparseable failure body throws here and falls to the generic
                    // failure message in the catch.
                    BaseBean baseBean = JsonUtil.fromJson(new String(responseBody), BaseBean.class);
                    if (action == 23) {
                        if (!StringUtils.isEmpty(baseBean.getMessage())) {
                            showResultDialog(String.format(getString(R.string.exam_count_down_submit_fail_1), baseBean.getMessage()), 23);
                        } else {
                            showResultDialog(getString(R.string.exam_count_down_submit_fail), 23);
                        }
                    } else {
                        if (!StringUtils.isEmpty(baseBean.getMessage())) {
                            StringUtils.showToast(HomeworkDescActivity.this, String.format(getString(R.string.exam_submit_fail_1), baseBean.getMessage()));
                        } else {
                            StringUtils.showToast(HomeworkDescActivity.this, getString(R.string.exam_submit_fail));
                        }
                    }
                } catch (Exception e) {
                    submitting = false;
                    if (action == 23) {
                        showResultDialog(getString(R.string.exam_count_down_submit_fail), 23);
                    } else {
                        StringUtils.showToast(HomeworkDescActivity.this, getString(R.string.exam_submit_fail));
                    }
                } finally {
                    if (action == 24) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Sends one question's answer to the server with questionId, assessId and memExamId. Nothing
     * is sent when the new answer equals a non-empty previous answer, e.g. both ["a"], or when
     * both are empty. Clearing a saved answer, with answer "" and previousAnswer ["a"], is still
     * sent.
     */
    public void saveAnswerRemote(final String questionId, final String itemId, final String answer, final String previousAnswer) {
        if (!StringUtils.isEmpty(answer) && !StringUtils.isEmpty(previousAnswer) && StringUtils.isEqual(answer, previousAnswer)) {
            return;
        }
        if (StringUtils.isEmpty(answer) && StringUtils.isEmpty(previousAnswer)) {
            return;
        }
        final RequestParams params = new RequestParams();
        params.put("questionId", questionId);
        params.put("assessId", itemId);
        params.put("memExamId", memExamId);
        params.put("answer", answer);
        httpClient = ApiClientManager.getInstance(this).createClient();
        ApiUrls apiUrls = ApiUrls.getInstance();
        httpClient.post(apiUrls.projectCenterExamSaveSingleQuestionUrl(this), params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // A successful save only dismisses the loading view; the local answer was already
                // written by saveSingleAnswer.
                dismissLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    LogUtils.log("saveSingleQuestion", "onFailure: " + statusCode);
                    LogUtils.log("saveSingleQuestion", "questionId-----" + questionId);
                    // On failure, the matching non-essay question gets previousAnswer back
                    // locally, and event 8 carries its id so that page can redraw. Essay questions
                    // are skipped, so a failed essay save keeps the new text locally.
                    if (questions != null && questions.size() > 0) {
                        for (int i = 0; i < questions.size(); i++) {
                            QuestionListV2Bean item = questions.get(i);
                            final String tempQuestionId = item.getQuestionsId();
                            final String itemId = item.getItemId();
                            final String itemAnswer = item.getMyAnswer();
                            if (StringUtils.isEqual(item.getTypes(), "3")) {
                                continue;
                            }
                            if (questionId.equals(tempQuestionId)) {
                                questions.get(i).setMyAnswer(previousAnswer);
                                // 上传失败时刷新单题数据
                                EventBusUtils.post(new EventMessage<>(8, tempQuestionId));
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /*************************************************收集答并案处理*********************************************************/

    /**
     * 整理题目，回填已作答的答案和附件
     */
    private void prepareQuestions() {
        // Without sections nothing is built, including the answer and attachment matching further
        // down.
        if (assessList == null || assessList.size() == 0) {
            return;
        }
        for (int i = 0; i < assessList.size(); i++) {
            final AssessListV2Bean part = assessList.get(i);
            final double partToParseScore = part.getTotalScore();
            final String typeId = part.getTypes();
            final String typeName = part.getName();

            // Section types "0", "1" and "2" fill the single, multi and judge totals and names.
            // Any other type, null included, fills the essay ones.
            if (StringUtils.isEqual(typeId, "0")) {
                singleTotalScore = partToParseScore;
                singleTypeName = typeName;
            } else if (StringUtils.isEqual(typeId, "1")) {
                multiTotalScore = partToParseScore;
                multiTypeName = typeName;
            } else if (StringUtils.isEqual(typeId, "2")) {
                judgeTotalScore = partToParseScore;
                judgeTypeName = typeName;
            } else {
                essayTotalScore = partToParseScore;
                essayTypeName = typeName;
            }
            final List<QuestionListV2Bean> partToParseQuestions = part.getQuestionList();
            final int partToParseQuestionSize = partToParseQuestions.size();
            for (int j = 0; j < partToParseQuestions.size(); j++) {
                final QuestionListV2Bean tempExamQuestionBean = partToParseQuestions.get(j);
                // Each question copies its section's size, name, total score, item id and type.
                // For example, a section of 5 questions worth 10 gives every one of them
                // questionTypeCount 5 and typeTotalScore 10.
                tempExamQuestionBean.setQuestionTypeCount(partToParseQuestionSize);
                tempExamQuestionBean.setTypeName(typeName);
                tempExamQuestionBean.setTypeTotalScore(partToParseScore);
                tempExamQuestionBean.setItemId(part.getItemId());
                tempExamQuestionBean.setTypes(typeId);
                final List<AnswersV2Bean> answerList = tempExamQuestionBean.getAnswers();
                if (answerList != null && answerList.size() > 0) {
                    // 试卷设置乱序时打乱选项顺序
                    if (examOrder == 1) {
                        // The option list is shuffled in place, so the stored order and any later
                        // index-based lookups follow the shuffled order.
                        Collections.shuffle(answerList);
                    }
                    for (int k = 0; k < answerList.size(); k++) {
                        // Each option is stamped with its question's id so option rows can be
                        // traced back to their question.
                        answerList.get(k).setQuestionId(tempExamQuestionBean.getQuestionsId());
                    }
                }
                // Questions are appended section after section, which fixes the pager order.
                questions.add(tempExamQuestionBean);
            }
        }
        // 回填已作答的答案和得分
        if (answers != null && answers.size() > 0) {
            for (int i = 0; i < answers.size(); i++) {
                final AnswersV2BeanX answerBean = answers.get(i);
                final String tempAnswerContent = answerBean.getAnswer();
                final double tempAnswerScore = answerBean.getScore();
                final String questionId = answerBean.getQuestionId();
                final String itemid = answerBean.getAssessId();
                for (int j = 0; j < questions.size(); j++) {
                    final QuestionListV2Bean item = questions.get(j);
                    final String questionIdItem = item.getQuestionsId();
                    final String itemidItem = item.getItemId();
                    //题型的ID和试题的ID均相等
                    if (StringUtils.isEqual(questionId, questionIdItem) && StringUtils.isEqual(itemid, itemidItem)) {
                        questions.get(j).setMyAnswer(tempAnswerContent);
                        questions.get(j).setMyScore(tempAnswerScore);
                        Type type = new TypeToken<List<String>>() {
                        }.getType();
                        List<String> myAnswerList = JsonUtil.fromJsonType(tempAnswerContent, type);
                        // allAnswered is only cleared here, never set. An empty saved answer or an
                        // empty JSON array clears it.
                        if (StringUtils.isEmpty(tempAnswerContent) || myAnswerList == null || myAnswerList.size() == 0) {
                            allAnswered = false;
                        }
                    }
                }
            }
        }
        if (questions != null && questions.size() > 0) {
            for (int j = 0; j < questions.size(); j++) {
                // 答案
                final List<AnswersV2Bean> answerList = questions.get(j).getAnswers();
                final String type = questions.get(j).getTypes();
                // Numbers run from 1 across all sections; for example, 3 single-choice questions
                // followed by 2 essay questions are numbered 1 to 5.
                questions.get(j).setWantNumber(j + 1);
                final String questionId = questions.get(j).getQuestionsId();
                if (StringUtils.isEqual(type, "3")) {
                    // 简答题目
                    String answerText = questions.get(j).getAnswer();
                    // For essay questions the reference answer text itself becomes rightAnswers.
                    questions.get(j).setRightAnswers(answerText);
                } else {
                    if (answerList != null && answerList.size() > 0) {
                        List<String> rightAnswerList = new ArrayList<>();
                        for (int k = 0; k < answerList.size(); k++) {
                            // Options whose isAnswer is "0" count as correct. With option ids x, y
                            // and z and isAnswer "0" only on y, rightAnswers becomes the JSON
                            // ["y"].
                            if (StringUtils.isEqual(answerList.get(k).getIsAnswer(), "0")) {
                                // 选择 正确答案的id
                                rightAnswerList.add(answerList.get(k).getId());
                            }
                        }
                        String rightAnswers = JsonUtil.toJson(rightAnswerList);
                        questions.get(j).setRightAnswers(rightAnswers);
                    }
                }
                // 处理附件
                if (answerFiles != null && answerFiles.size() > 0) {
                    // Each question gets a fresh list of attachment rows that match its question
                    // id and item id. When the server sent no attachments at all, the question's
                    // existing file list is left untouched.
                    final ArrayList<AnswerFilesV2Bean> fileList = new ArrayList<AnswerFilesV2Bean>();
                    for (int m = 0; m < answerFiles.size(); m++) {
                        final String isQuestionId = answerFiles.get(m).getQuestionId();
                        final String assessId = answerFiles.get(m).getAssessId();
                        if (StringUtils.isEqual(questionId, isQuestionId) && StringUtils.isEqual(assessId, questions.get(j).getItemId())) {
                            fileList.add(answerFiles.get(m));
                        }
                    }
                    questions.get(j).setMyAnswerFiles(fileList);
                }
                // 已批阅时标记每题是否答对
                if (questionState == 51 && type != null) {
                    switch (type) {
                        case "0":
                            boolean singleFlag = isSingleAnswerCorrect(j);
                            questions.get(j).setCorrectFlag(singleFlag);
                            break;
                        case "1":
                            boolean mutilFlag = isMultiAnswerCorrect(j);
                            questions.get(j).setCorrectFlag(mutilFlag);
                            break;
                        case "2":
                            boolean judgeFlag = isSingleAnswerCorrect(j);
                            questions.get(j).setCorrectFlag(judgeFlag);
                            break;
                        case "3":
                            questions.get(j).setCorrectFlag(true);
                            break;
                        default:
                            break;
                    }
                }

            }
        }
    }

    /**
     * Reads question j's rightAnswers, built by prepareQuestions, and its stored answer, both JSON
     * arrays of option ids. It returns StringUtils.isEqual on their first entries, so ["b"]
     * against ["b"] is right and ["c"] against ["b"] is wrong. An empty or unparseable list
     * contributes null.
     */
    private boolean isSingleAnswerCorrect(final int j) {
        String rightAnswers = questions.get(j).getRightAnswers();
        String userAnswers = questions.get(j).getMyAnswer();
        final Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> myAnswerList = new ArrayList<String>();
        // Only the first element of each list is compared.
        List<String> userAnswerList = JsonUtil.fromJsonType(userAnswers, type);
        List<String> rightAnswerList = JsonUtil.fromJsonType(rightAnswers, type);
        String answer = null;
        if (userAnswerList != null && userAnswerList.size() > 0) {
            answer = userAnswerList.get(0);
        }
        String rightAnswer = null;
        if (rightAnswerList != null && rightAnswerList.size() > 0) {
            rightAnswer = rightAnswerList.get(0);
        }
        return StringUtils.isEqual(answer, rightAnswer);
    }

    /**
     * Returns true only when the user picked as many options as are right and every right id
     * appears among them, in any order. Right ["a","b"] with user ["b","a"] passes; user ["a","a"]
     * fails because "b" is never found; user ["a"] fails on size.
     */
    private boolean isMultiAnswerCorrect(final int j) {
        String rightAnswers = questions.get(j).getRightAnswers();
        String userAnswers = questions.get(j).getMyAnswer();
        final Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> myAnswerList = new ArrayList<String>();
        // Either list empty or unparseable counts as wrong.
        List<String> userAnswerList = JsonUtil.fromJsonType(userAnswers, type);
        List<String> rightAnswerList = JsonUtil.fromJsonType(rightAnswers, type);
        if (userAnswerList == null || userAnswerList.size() == 0 || rightAnswerList == null || rightAnswerList.size() == 0) {
            return false;
        }
        if (userAnswerList.size() != rightAnswerList.size()) {
            return false;
        }
        // One flag per right id, flipped to true when that id is found among the user's picks.
        final List<Boolean> finishList = new ArrayList<Boolean>();
        for (int m = 0; m < rightAnswerList.size(); m++) {
            finishList.add(false);
        }
        for (int m = 0; m < rightAnswerList.size(); m++) {
            String answer = rightAnswerList.get(m);
            for (int k = 0; k < userAnswerList.size(); k++) {
                if (StringUtils.isEqual(answer, userAnswerList.get(k))) {
                    finishList.set(m, true);
                    break;
                }
            }
        }
        if (finishList.size() == rightAnswerList.size()) {
            for (int m = 0; m < finishList.size(); m++) {
                if (!finishList.get(m)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 设置最外层显示的提示
     */
    public void updateBottomBar(boolean needSubmit) {
        // Sets the visibility and text of llOption, tvSave, tvQuestionNext and tvTips for the
        // current fromTag and questionState. needSubmit matters only in the state-48 branches of
        // fromTag 45 and 46, where it switches the next button to a submit label. fromTag 61 in
        // state 48 always shows the submit label.
        LogUtils.log("HomeworkDescActivity", "fixTips:start");
        if (fromTag == 45) {
            if (questionState == 48) {
                // 未做
                llOption.setVisibility(View.VISIBLE);
                if (needSubmit) {
                    // Timed papers (examType 0 to 2 with a duration) hide the save button on the
                    // submit bar; untimed ones keep it.
                    if ((examType == 0 || examType == 1 || examType == 2) && duration != -1 && fromTag == 45) {
                        tvSave.setVisibility(View.GONE);
                    } else {
                        tvSave.setVisibility(View.VISIBLE);
                    }
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.VISIBLE);
                    tvQuestionNext.setText(R.string.exam_submit);
                    tvTips.setText(R.string.examination_state_no_answer_submit_tips);
                } else {
                    tvSave.setVisibility(View.GONE);
                    tvQuestionNext.setText(R.string.next_question);
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    // A paper with a positive duration shows no tip on ordinary pages. Otherwise
                    // the tip contains a clickable 先保存 link that saves and leaves.
                    if (duration > 0) {
                        tvTips.setVisibility(View.GONE);
                    } else {
                        tvTips.setVisibility(View.VISIBLE);
                        final SpannableString lastTips = StringUtils.getInstance().createClickSpan(this, "先保存", getString(R.string.exam_save_tips), new StringUtils.ClickSpanListener() {
                            @Override
                            public void onClick(View widget) {
                                // 先保存，相当于点击保存按钮
                                handleTipAction(ACTION_SAVE);
                            }
                        });
                        // LinkMovementMethod is what lets the TextView deliver taps to the
                        // clickable span; without it the link text would not respond.
                        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                        tvTips.setText(lastTips);
                    }
                }
            } else if (questionState == 49) {
                llOption.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(R.string.examination_state_answered_tips);
            } else if (questionState == 51) {
                llOption.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
                if (displayState == 0) {
                    tvTips.setText(R.string.examination_state_review_tips);
                } else {
                    tvTips.setText(R.string.examination_state_review_no_look_answer_tips);
                }
            } else {
                llOption.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
            }
        } else if (fromTag == 46) {
            LogUtils.log("HomeworkDescActivity", "fixTips:fromTag：Events.NEW_HOMEWORK_LIST_FLAG");
            if (questionState == 48) {
                LogUtils.log("HomeworkDescActivity", "fixTips:questionState：Events.QUESTION_STATE_NO_ANSWER");
                // 未做
                llOption.setVisibility(View.VISIBLE);
                if (needSubmit) {
                    tvSave.setVisibility(View.VISIBLE);
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.VISIBLE);
                    tvQuestionNext.setText(R.string.exam_submit);
                    tvTips.setText(R.string.homework_state_no_answer_submit_tips);
                    tvSave.setText(R.string.save);
                    LogUtils.log("HomeworkDescActivity", "fixTips:提交");
                } else {
                    tvSave.setVisibility(View.GONE);
                    tvQuestionNext.setText(R.string.next_question);
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.VISIBLE);
                    final SpannableString lastTips = StringUtils.getInstance().createClickSpan(this, "先保存", getString(R.string.homework_state_no_answer_tips), new StringUtils.ClickSpanListener() {
                        @Override
                        public void onClick(View widget) {
                            // 先保存，相当于点击保存按钮
                            handleTipAction(ACTION_SAVE);
                        }
                    });
                    tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTips.setText(lastTips);
                    LogUtils.log("HomeworkDescActivity", "fixTips:下一题");
                }
            } else if (questionState == 49) {
                llOption.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.GONE);
                // The withdraw link is offered only when projectState is 1. It opens the withdraw
                // sheet, whose completion finishes the activity through onRequestFinished.
                if (projectState == 1) {
                    tvTips.setVisibility(View.VISIBLE);
                    //模块开启的时候
                    final SpannableString lastTips = StringUtils.getInstance().createClickSpan(this, "撤回", getString(R.string.research_result_state_answer_submit_tips), new StringUtils.ClickSpanListener() {
                        @Override
                        public void onClick(View widget) {
                            showWithdrawDialog(segmentId, itemId, examId);
                        }
                    });
                    tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTips.setText(lastTips);
                } else {
                    tvTips.setVisibility(View.GONE);
                }
            } else if (questionState == 51) {
                llOption.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(R.string.homework_state_review_tips);
            } else if (questionState == 53) {
                llOption.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.VISIBLE);
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                tvQuestionNext.setText(R.string.exam_again_submit);

                final SpannableString lastTips = StringUtils.getInstance().createClickSpan(this, "退回原因", getString(R.string.homework_state_give_back_tips), new StringUtils.ClickSpanListener() {
                    @Override
                    public void onClick(View widget) {
                        // The sheet shows backReason, the text read from the intent in onCreate.
                        backReasonDialog = BackReasonBottomSheetDialogFragment.newInstance(backReason);
                        backReasonDialog.show(getSupportFragmentManager(), "Dialog");
                    }
                });
                tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                tvTips.setText(lastTips);
            } else {
                llOption.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
            }
        } else if (fromTag == 61) {
            if (questionState == 48) {
                // 未做
                llOption.setVisibility(View.VISIBLE);
                // 需要提交
                tvSave.setVisibility(View.GONE);
                // In state 48, fromTag 61 always shows the submit label with save hidden, whatever
                // needSubmit says.
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                tvQuestionNext.setText(R.string.exam_submit);
                tvTips.setVisibility(View.VISIBLE);
                //研修成果
                final SpannableString lastTips = StringUtils.getInstance().createClickSpan(this, "先保存", getString(R.string.research_result_state_no_answer_submit_tips), new StringUtils.ClickSpanListener() {
                    @Override
                    public void onClick(View widget) {
                        // 先保存，相当于点击保存按钮
                        handleTipAction(ACTION_SAVE);
                    }
                });
                tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                tvTips.setText(lastTips);
            } else if (questionState == 49) {
                llOption.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.GONE);

                if (projectState == 1) {
                    tvTips.setVisibility(View.VISIBLE);
                    //模块开启的时候
                    final SpannableString lastTips = StringUtils.getInstance().createClickSpan(this, "撤回", getString(R.string.research_result_state_answer_submit_tips), new StringUtils.ClickSpanListener() {
                        @Override
                        public void onClick(View widget) {
                            showWithdrawDialog(segmentId, itemId, examId);
                        }
                    });
                    tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTips.setText(lastTips);
                } else {
                    tvTips.setVisibility(View.GONE);
                }

            } else if (questionState == 51) {
                llOption.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(R.string.research_result_state_review_tips);
            } else if (questionState == 53) {
                llOption.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.VISIBLE);
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                tvQuestionNext.setText(R.string.exam_again_submit);

                final SpannableString lastTips = StringUtils.getInstance().createClickSpan(this, "退回原因", getString(R.string.research_result_state_give_back_tips), new StringUtils.ClickSpanListener() {
                    @Override
                    public void onClick(View widget) {
                        backReasonDialog = BackReasonBottomSheetDialogFragment.newInstance(backReason);
                        backReasonDialog.show(getSupportFragmentManager(), "Dialog");
                    }
                });
                tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                tvTips.setText(lastTips);
            } else {
                llOption.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
            }

        } else {
            // Modes other than 45, 46 and 61 only show the option row and next button, leaving
            // tvSave as it was.
            llOption.setVisibility(View.VISIBLE);
            tvQuestionNext.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.GONE);
        }
    }


    /*********************************************提交逻辑************************************************************/

    /**
     * 保存并退出考试页面
     */
    private void saveAndExit(final int action) {
        // Only editable states save and leave. In any other state this returns without finishing.
        if (questionState != 48 && questionState != 53) {
            return;
        }
        // Action 22 skips refreshCurrentQuestion, while every other action runs it before saving.
        if (action != 22) {
            refreshCurrentQuestion();
        }
        saveCurrentAnswer();
        // Only actions 16 and 19 toast; every caller here passes 16. The activity finishes after
        // the save in both cases.
        if (action == 16 || action == 19) {
            if (fromTag == 45) {
                StringUtils.showToast(this, String.format(getString(R.string.save_success_1), "考试"));
            } else if (fromTag == 46) {
                StringUtils.showToast(this, String.format(getString(R.string.save_success_1), "作业"));
            } else if (fromTag == 61) {
                StringUtils.showToast(this, String.format(getString(R.string.save_success_1), "研修成果"));
            } else {
                StringUtils.showToast(this, getString(R.string.save_success));
            }
        }
        finish();
    }

    /**
     * Asks the visible page to store its answer through saveAnswer, whereas saveCurrentAnswer
     * calls submitAnswer. The fragment is cast to the class matching questions[currentPosition]'s
     * type, so the adapter's current fragment has to be that question's page. An empty type is
     * handled as an essay page.
     */
    private void refreshCurrentQuestion() {
        if (questionState != 48 && questionState != 53) {
            return;
        }
        if (questions != null && questions.size() > 0) {
            Fragment currentFragment = questionAdapter.getCurrentFragment();
            String type = questions.get(currentPosition).getTypes();
            if (StringUtils.isEmpty(type)) {
                ((ExaminationEssayQuestionDescFragment) currentFragment).submitAnswer();
                return;
            }
            switch (type) {
                case "0":
                    // 单选
                    ExaminationSingleDescFragment singleFragment = (ExaminationSingleDescFragment) currentFragment;
                    singleFragment.saveAnswer();
                    break;
                case "1":
                    ExaminationMultiDescFragment multiFragment = (ExaminationMultiDescFragment) currentFragment;
                    multiFragment.saveAnswer();
                    break;
                case "2":
                    ExaminationJudgeDescFragment judgeFragment = (ExaminationJudgeDescFragment) currentFragment;
                    judgeFragment.saveAnswer();
                    break;
                case "3":
                    ExaminationEssayQuestionDescFragment essayFragment = (ExaminationEssayQuestionDescFragment) currentFragment;
                    essayFragment.saveAnswer();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Dispatches to submitAnswer on the visible page by the type of questions[currentPosition]. It
     * returns when there is no current fragment, and does nothing for unknown types. It runs
     * before the answer card, submitting, saving and leaving, pausing and going back.
     */
    private void saveCurrentAnswer() {
        if (questionState != 48 && questionState != 53) {
            return;
        }
        if (questions != null && questions.size() > 0) {
            Fragment currentFragment = questionAdapter.getCurrentFragment();
            String type = questions.get(currentPosition).getTypes();
            if (StringUtils.isEmpty(type)) {
                if (currentFragment != null) {
                    ((ExaminationEssayQuestionDescFragment) currentFragment).submitAnswer();
                }
                return;
            }
            if (currentFragment == null) {
                return;
            }
            switch (type) {
                case "0":
                    // 单选
                    ExaminationSingleDescFragment singleFragment = (ExaminationSingleDescFragment) currentFragment;
                    singleFragment.submitAnswer();
                    break;
                case "1":
                    ExaminationMultiDescFragment multiFragment = (ExaminationMultiDescFragment) currentFragment;
                    multiFragment.submitAnswer();
                    break;
                case "2":
                    ExaminationJudgeDescFragment judgeFragment = (ExaminationJudgeDescFragment) currentFragment;
                    judgeFragment.submitAnswer();
                    break;
                case "3":
                    ExaminationEssayQuestionDescFragment essayFragment = (ExaminationEssayQuestionDescFragment) currentFragment;
                    essayFragment.submitAnswer();
                    break;
                default:
                    break;
            }

        }
    }

    // 问答题字数不足时先提示，否则直接提交
    private void checkEssayAndSubmit(final int action) {
        // Applies only when item has autoReview 0. The first essay question whose answer has fewer
        // characters than wordsNum opens showIncompleteDialog at that index; otherwise submitExam
        // runs with the same action. Attachments are not considered here.
        if (item != null && item.getAutoReview() == 0) {
            if (questions != null && questions.size() > 0) {
                for (int i = 0; i < questions.size(); i++) {
                    QuestionListV2Bean bean = questions.get(i);
                    bean.getQuestionsId();
                    bean.getItemId();
                    String questionAnswer = bean.getMyAnswer();
                    if (StringUtils.isEqual(bean.getTypes(), "3") && (StringUtils.isEmpty(questionAnswer) ? 0 : questionAnswer.length()) < item.getWordsNum()) {
                        showIncompleteDialog(action, i);
                        return;
                    }
                }
            }
        }
        submitExam(action);
    }

    /**
     * Looks for the first essay question that misses both the word rule and the file rule and
     * warns about it; otherwise it asks for confirmation. The checks apply only when item exists
     * with autoReview 0. Confirming calls submitExam(24), which finishes the activity after the
     * request.
     */
    public void confirmSubmit() {

        // 检测是否有未答完的

        int pos = -1;
        if (item != null && item.getAutoReview() == 0) {
            if (questions != null && questions.size() > 0) {
                for (int i = 0; i < questions.size(); i++) {
                    QuestionListV2Bean bean = questions.get(i);
                    String questionId = bean.getQuestionsId();
                    String assessId = bean.getItemId();
                    ArrayList<AnswerFilesV2Bean> files = bean.getMyAnswerFiles();
                    String questionAnswer = bean.getMyAnswer();
                    if (StringUtils.isEqual(bean.getTypes(), "3")) {
                        // Word count is the answer's character length, and null or empty counts as
                        // 0.
                        int wordCount = StringUtils.isEmpty(questionAnswer) ? 0 : questionAnswer.length();
                        int validWordCount = -1;
                        if (wordCount < item.getWordsNum()) {
                            validWordCount = i;
                        }
                        int fileize = -1;
                        if (files != null && files.size() > 0) {
                            for (int j = 0; j < files.size(); j++) {
                                String size = files.get(j).getFileSize();
                                // fileSize has to be a decimal byte count. Any one file under
                                // fileNum KB fails the file rule. With fileNum 50, a size "40960"
                                // gives 40 and fails, while "102400" gives 100 and passes.
                                if (Long.parseLong(size) / 1024 < item.getFileNum()) {
                                    fileize = i;
                                }
                            }
                        } else {
                            // With no attachments, the file rule fails whenever fileNum is above
                            // 0.
                            if (item.getFileNum() > 0) {
                                fileize = i;
                            }
                        }

                        // A question is flagged only when both rules fail. With wordsNum 100 and
                        // fileNum 50, 80 characters plus a 40 KB file is flagged, but 80
                        // characters plus a 100 KB file is not.
                        if (validWordCount > -1 && fileize > -1) {
                            pos = i;
                            break;
                        }
                    }
                }
            }
        }
        if (pos > -1) {
            // 提示：提交后影响成绩
            showIncompleteDialog(24, pos);
            return;
        }

        // One dialog field is shared by the confirm, incomplete and result dialogs, so opening one
        // dismisses whichever is showing.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        if (fromTag == 46) {
            dialogBuilder.setTitle(getString(R.string.confirm_submit_homework));
        } else if (fromTag == 45) {
            dialogBuilder.setTitle(getString(R.string.confirm_submit_exam));
        } else if (fromTag == 61) {
            dialogBuilder.setTitle(getString(R.string.confirm_submit_research_result));
        } else {
            dialogBuilder.setTitle(getString(R.string.confirm_submit_exam));
        }
        dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirmed submissions use action 24, so requestSubmit finishes the activity
                // afterwards.
                submitExam(24);
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = dialogBuilder.createDialog(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    // 问答题不满足作答要求时的提示框
    private void showIncompleteDialog(final int action, final int onPagerSelected) {
        // Warns that essay requirements are unmet and either jumps to the offending page or
        // submits anyway, depending on checkSubmit. Callers reach it only after checking that item
        // is non-null, which this dereference needs.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);

        final int checkSubmit = item.getCheckSubmit();
        String positiveText;
        // With checkSubmit 0, both buttons jump to the page. With any other value, the positive 取消
        // button jumps, and the negative 确定 button submits when checkSubmit is 1 and jumps
        // otherwise.
        if (checkSubmit == 0) {
            dialogBuilder.setTitle("有问答题不满足作答要求");
            positiveText = "确定";
        } else {
            dialogBuilder.setNegativeButtonColor(getResources().getColor(R.color.color_3b70ff));
            dialogBuilder.setTitle("提交后影响成绩，确定提交？");
            positiveText = "取消";
        }
        // Message built from the item's limits; for example, wordsNum 100 and fileNum 50 produce
        // 不少于100字 and 不小于50KB.
        dialogBuilder.setMessage("要求每道问答题字数不少于" + item.getWordsNum() + "字或每个附件不小于" + item.getFileNum() + "KB");
        dialogBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                vpExamination.setCurrentItem(onPagerSelected, true);
            }
        });
        dialogBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (checkSubmit == 1) {
                    submitExam(action);
                } else {
                    vpExamination.setCurrentItem(onPagerSelected, true);
                }
            }
        });
        if (checkSubmit == 0) {
            dialog = dialogBuilder.createDialog(1);
        } else {
            dialog = dialogBuilder.createDialog(0);
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The showing flag is recorded and event 34 is posted, so other listeners on the bus can
        // react to the open dialog.
        dialogShowing = true;
        EventBusUtils.post(new EventMessage<>(34));
    }

    public void submitExam(final int action) {
        // Saves the visible answer, shows loading and marks submitting before calling
        // requestSubmit. The automatic path (23) hides settingTopLayout and waits a random 1 to 4
        // seconds first.
        saveCurrentAnswer();
        showLoading();
        if (action == 23) {
            loadingText.setText("自动提交中，请耐心等待!");
            settingTopLayout.setVisibility(View.GONE);
        } else {
            loadingText.setText(R.string.wait_for_loading);
            settingTopLayout.setVisibility(View.VISIBLE);
        }
        submitting = true;
        // Math.random() * 4 + 1 lies in [1, 5), and the int cast gives 1, 2, 3 or 4; for example,
        // 0.7 gives 3.8, then 3, so the delay is 3000 ms.
        int time = (int) (Math.random() * 4.0 + 1.0);
        if (action == 23) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestSubmit(action);
                }
            }, time * 1000);
        } else {
            requestSubmit(action);
        }
    }


    /*********************************************提供给题目页面的方法***********************************************************/

    public void goNextPage(final int current) {
        // Called by question pages to advance. ViewPager clamps the index, so on the last page the
        // pager stays where it is.
        vpExamination.setCurrentItem(current + 1, true);
    }

    /**
     * Runs on each page selection. The last page always switches to submit mode with the submit
     * bar; with 5 questions, position 4 does this. Other pages repeat the load-time rule: submit
     * when every question is answered or the state is 53, otherwise next.
     */
    public void updateForPage(final int position) {
        LogUtils.log("HomeworkDescActivity", "fixTips:pageChangeBottomInfo:position:" + position);
        if (position == questions.size() - 1) {
            nextAction = STATE_SUBMIT;
            updateBottomBar(true);
        } else {
            boolean finishFlag = isAllAnswered();
            LogUtils.log("HomeworkDescActivity", "fixTips:pageChangeBottomInfo:finishFlag:" + finishFlag);
            if (finishFlag) {
                nextAction = STATE_SUBMIT;
            } else {
                if (questionState == 53) {
                    nextAction = STATE_SUBMIT;
                } else {
                    nextAction = STATE_NEXT;
                }
            }
            if (fromTag == 45 && (examType == 0 || examType == 1 || examType == 2)) {
                updateBottomBar(finishFlag);
            } else if (fromTag == 46 && questionState == 48) {
                updateBottomBar(finishFlag);
            } else {
                updateBottomBar(false);
            }
        }
    }

    public void saveAnswerPage(int position) {
        // Like saveCurrentAnswer, but the type comes from the fragment's getDescription rather
        // than from questions, so it follows whichever page the adapter reports as current.
        if (questionState != 48 && questionState != 53) {
            return;
        }

        if (questions != null && questions.size() > 0) {
            Fragment currentFragment = questionAdapter.getCurrentFragment();
            if (currentFragment == null) {
                return;
            }
            String types = ((ExaminationBaseDescFragment) currentFragment).getDescription();
            String log = "savePositionPageAnswer: types==" + types;
            if (StringUtils.isEmpty(types)) {
                ((ExaminationEssayQuestionDescFragment) currentFragment).submitAnswer();
                return;
            }
            switch (types) {
                case "0":
                    // 单选
                    ExaminationSingleDescFragment singleFragment = (ExaminationSingleDescFragment) currentFragment;
                    singleFragment.submitAnswer();
                    break;
                case "1":
                    ExaminationMultiDescFragment multiFragment = (ExaminationMultiDescFragment) currentFragment;
                    multiFragment.submitAnswer();
                    break;
                case "2":
                    ExaminationJudgeDescFragment judgeFragment = (ExaminationJudgeDescFragment) currentFragment;
                    judgeFragment.submitAnswer();
                    break;
                case "3":
                    ExaminationEssayQuestionDescFragment essayFragment = (ExaminationEssayQuestionDescFragment) currentFragment;
                    essayFragment.submitAnswer();
                    break;
                default:
                    break;
            }

        }
    }

    public void saveSingleAnswer(String encodeAnswer, int position) {
        // Writes the encoded answer into questions at the given index, then passes the whole list
        // back to the adapter through setQuestions. isAllAnswered and hasAnyAnswer see the change
        // at once.
        questions.get(position).setMyAnswer(encodeAnswer);
        LogUtils.log("saveSingleAnswerToLocal:sssssssssss", "s============:" + JsonUtil.toJson(questions));
        setQuestions(questions);
    }

    public void saveAnswerAndSync(String encodeAnswer, String questionsId, String itemId, String rightAnswer, int position) {
        // The local write happens first, then the remote save. The rightAnswer argument becomes
        // saveAnswerRemote's previousAnswer, which is what a failed save restores.
        saveSingleAnswer(encodeAnswer, position);
        saveAnswerRemote(questionsId, itemId, encodeAnswer, rightAnswer);
    }

    /*********************************************view逻辑***********************************************************/

    private void showAnswerCardSheet() {
        // The card receives the live questions list with questionState and displayState; a fresh
        // sheet is created on each call.
        AnswerCardBottomSheetDialogFragment.newInstance(questions, questionState, displayState).show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * 评语对话框
     */
    private void showCommentSheet() {
        // The comment sheet shows the remark and score read by requestExamInfo; on the homework
        // path these keep their initial values.
        CommentBottomSheetDialogFragment.newInstance(remark, score).show(getSupportFragmentManager(), "CommentDialog");
    }

    private void showTwoConfirmDialog(final int action) {
        // The action code picks the sheet's variant. The activity is its listener, so the sheet's
        // save and submit choices return through onSave and onSubmit.
        confirmDialog = TwoConfirmBottomSheetDialogFragment.newInstance(action);
        confirmDialog.setListener(HomeworkDescActivity.this);
        confirmDialog.show(getSupportFragmentManager(), "Dialog");
    }

    // 提示中可点击文字的操作
    private void handleTipAction(int action) {
        // ACTION_SAVE and action 7 both save and leave through saveAndExit(16); any other action
        // does nothing.
        if (action != ACTION_SAVE) {
            if (action == 7) {
                saveAndExit(16);
            }
        } else {
            saveAndExit(16);
        }
    }

    public void setQuestions(final ArrayList<QuestionListV2Bean> questionList) {
        // Replaces the list reference and refreshes the adapter with the homework item.
        questions = questionList;
        questionAdapter.updateQuestions(questionList, item);
    }

    /**
     * Works out the remaining time and either binds the countdown service or, when time is already
     * up, runs the expiry path. With a 30-minute duration, opening time 1,000,000 and now
     * 1,600,000, it computes 1,800,000 − 600,000 = 1,200,000 ms left. With now at 3,000,000, the
     * result is −200,000, which is clamped to 0 and treated as expired.
     */
    private void setupCountDown(long questionStartTime, long nowTime, int totalTime) {
        // A zero duration means no countdown: the title is hidden and no service is bound.
        if (totalTime == 0) {
            titleText.setVisibility(View.GONE);
            return;
        }
        if (questionStartTime <= 0) {
            // With no opening time, the full duration counts down and the expiry check is skipped.
            remainingMillis = totalTime * 60 * 1000;
        } else {
            long totalMillSec = totalTime * 60 * 1000;
            long usedTime = totalMillSec - (nowTime - questionStartTime);
            remainingMillis = usedTime;
            titleText.setVisibility(View.VISIBLE);
            if (remainingMillis <= 0) {
                remainingMillis = 0;
            }
            updateCountdownText(remainingMillis);
            if (usedTime <= 0) {
                // On expiry, when getShowScoreFlag is false no submit request is sent: the loading
                // view shows for 1 to 4 seconds and then the activity finishes. Otherwise
                // submitExam(23) submits automatically.
                if (!User.getInstance().getShowScoreFlag(this)) {
                    showLoading();
                    loadingText.setText("自动提交中，请耐心等待!");
                    settingTopLayout.setVisibility(View.GONE);
                    submitting = true;
                    int time = (int) (Math.random() * 4.0 + 1.0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            loadingText.setText(R.string.wait_for_loading);
                            settingTopLayout.setVisibility(View.VISIBLE);
                            finish();
                        }
                    }, time * 1000);
                } else {
                    submitExam(23);
                }
                return;
            }
        }
        // 绑定倒计时服务
        bindCountDownService(remainingMillis, 1000);
        titleText.setVisibility(View.VISIBLE);
        updateCountdownText(remainingMillis);
    }

    private void bindCountDownService(long totalMillSec, long countDownMillStep) {
        // Binds only when the service is not already running. The total and step travel as intent
        // extras, and BIND_AUTO_CREATE creates the service if needed.
        if (!StringUtils.isServiceRunning(this, CountDownTimerService.class.getName())) {
            Intent intent = new Intent(this, CountDownTimerService.class);
            intent.putExtra("totalMillSec", totalMillSec);
            intent.putExtra("countDownMillStep", countDownMillStep);
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        }
    }


    private void downloadExamFiles(String responseJson) {
        // ExamFileCache extracts the files to fetch from the raw response. An empty list starts
        // nothing; otherwise they are fetched as one Aria group into the examAria folder of the
        // cache directory, with sizes left unknown.
        List downloadList = ExamFileCache.getInstance().getDownloadList(responseJson);
        if (downloadList.size() == 0) {
            return;
        }
        Aria.download(this)
                .loadGroup(downloadList)
                .setDirPath(getCacheDir() + File.separator + "examAria")
                .unknownSize()
                .create();
    }

    private void showResultDialog(final String msg, final int action) {
        // Shows msg in a one-button dialog. Action 23 centres plain text and finishes the activity
        // when dismissed. Other actions, such as the 25 used for the ten-minute warning,
        // left-align the text, colour its first 12 characters and just dismiss.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(HomeworkDescActivity.this);
        final View dialogView = LayoutInflater.from(HomeworkDescActivity.this).inflate(R.layout.dialog_homework, null);
        final TextView tvScore = (TextView) dialogView.findViewById(R.id.tv_score_desc);
        final TextView tvTime = (TextView) dialogView.findViewById(R.id.tv_study_time_desc);
        // 不需要显示学习时长
        tvTime.setVisibility(View.GONE);
        if (action == 23) {
            tvScore.setGravity(Gravity.CENTER);
            tvScore.setText(msg);
        } else {
            tvScore.setGravity(Gravity.LEFT);
            final SpannableString content = new SpannableString(msg);
            // The span covers characters 0 to 12, so msg needs at least 12 characters here or
            // setSpan throws.
            content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ea693a)), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvScore.setText(content);
        }
        dialogBuilder.setContent(dialogView);
        dialogBuilder.setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (action == 23) {
                    finish();
                }
            }
        });
        dialog = dialogBuilder.createDialog(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void updateCountdownText(long millSec) {
        // Adds 500 ms before formatting; for example, 59,600 ms is formatted as 60,100 ms.
        String timeFormat = TimeFormatUtils.formatTime(millSec + 500);
        titleText.setText(timeFormat);
    }

    /**
     * When the service binds, its tick listener is attached. Each tick either refreshes the
     * countdown title or, on the final tick, runs the same expiry handling as setupCountDown.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            countDownService = ((CountDownTimerService.CountDownBinder) service).getService();
            countDownService.setOnCountDownListener(new CountDownTimerService.TickListener() {
                @Override
                public void onTick(long millSec, boolean isFinished) {
                    // Ticks that arrive after the activity starts finishing are ignored, so no
                    // submit or dialog starts during teardown.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (isFinished) {
                        // 到时间自动提交
                        titleText.setText("00:00:00");
                        if (!User.getInstance().getShowScoreFlag(HomeworkDescActivity.this)) {
                            showLoading();
                            loadingText.setText("自动提交中，请耐心等待!");
                            settingTopLayout.setVisibility(View.GONE);
                            submitting = true;
                            int time = (int) (Math.random() * 4.0 + 1.0);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    loadingText.setText(R.string.wait_for_loading);
                                    settingTopLayout.setVisibility(View.VISIBLE);
                                    finish();
                                }
                            }, time * 1000);
                        } else {
                            submitExam(23);
                        }
                    } else {
                        updateCountdownText(millSec);
                        // remainingMillis still holds the starting value from setupCountDown, so
                        // the warning appears only when the countdown began above 600 seconds. It
                        // fires on a tick whose value lies between 600,000 and 600,999 ms.
                        if (remainingMillis / 1000 > 600 && millSec / 1000 == 600) {
                            // 距离截止还有10分钟
                            showResultDialog(getString(R.string.count_down_timer_10_minute), 25);
                        }
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /***********************************************点击操作***********************************************************/

    @Override
    public void onRequestFinished() {
        // Called by the withdraw sheet when its request completes; the screen closes so the list
        // behind it can show the new state.
        finish();
    }

    @Override
    public void onSave() {
        // The back-confirmation sheet's save choice saves and leaves, like the save button.
        saveAndExit(16);
    }

    @Override
    public void onSubmit() {
        // The back-confirmation sheet's submit choice closes the sheet and runs the normal submit
        // checks.
        confirmDialog.dismiss();
        confirmSubmit();
    }

    // 检测现在是否可以直接退出
    private void resolveBackAction() {
        // Maps the current state to a back action code. Non-editable states use 15, a plain back.
        // fromTag 45 uses 9 or 11 when timed and 10 or 12 when untimed, depending on allAnswered.
        // fromTag 46 uses 14 or 13, and fromTag 61 uses 21. Other modes keep the previous value,
        // initially 15.
        if (questionState != 48 && questionState != 53) {
            backAction = 15;
        } else if (fromTag == 45) {
            if (duration != -1) {
                if (allAnswered) {
                    backAction = 9;
                } else {
                    backAction = 11;
                }
            } else {
                if (allAnswered) {
                    backAction = 10;
                } else {
                    backAction = 12;
                }
            }
        } else if (fromTag == 46) {
            if (allAnswered) {
                backAction = 14;
            } else {
                backAction = 13;
            }
        } else if (fromTag == 61) {
            backAction = 21;
        }
    }

    @Override
    public void onBackPressed() {
        // Saves the visible answer and refreshes allAnswered before choosing. Code 15 leaves at
        // once; any other code opens the confirmation sheet with that code.
        saveCurrentAnswer();
        allAnswered = isAllAnswered();
        resolveBackAction();
        if (backAction == 15) {
            super.onBackPressed();
        } else {
            showTwoConfirmDialog(backAction);
        }
    }

    @Override
    public void onRetryClick(View view) {
        // Reloads through the same state-based routing as loadExamData, using the current
        // questionState.
        super.onRetryClick(view);
        if (questionState != 48 && questionState != 53) {
            requestExamInfo();
        } else {
            requestHomeworkInfo();
        }
    }

    @Override
    public void onTitleBackClick() {
        // The title back button hides the keyboard, then follows the same path as the system back
        // key.
        super.onTitleBackClick();
        hideKeyboard();
        onBackPressed();
    }

    @Override
    public void onReset() {

    }


    /*
    一个是用于判断是否全部答完，另一个是判断是否有作答信息
     **/
    public boolean hasAnyAnswer() {
        // Returns true as soon as one question has content. An essay question counts with text or
        // at least one attachment; other types need a non-empty JSON array. With an empty list it
        // returns false.
        for (int i = 0; i < questions.size(); i++) {
            QuestionListV2Bean item = questions.get(i);
            String tempQuestionType = item.getTypes();
            String itemAnswer = item.getMyAnswer();
            final Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> myAnswerList = new ArrayList<>();
            if (!StringUtils.isEmpty(itemAnswer)) {
                myAnswerList = JsonUtil.fromJsonType(itemAnswer, type);
            }
            final ArrayList<AnswerFilesV2Bean> myAnswerFiles = item.getMyAnswerFiles();
            if (StringUtils.isEqual(tempQuestionType, "3")) {
                if (!StringUtils.isEmpty(itemAnswer) || (myAnswerFiles != null && myAnswerFiles.size() != 0)) {
                    return true;
                }
            } else {
                if (!StringUtils.isEmpty(itemAnswer) && myAnswerList != null && myAnswerList.size() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false at the first question without content, using the same rules as hasAnyAnswer.
     * With an empty list it returns true, because no question fails.
     */
    public boolean isAllAnswered() {
        for (int i = 0; i < questions.size(); i++) {
            QuestionListV2Bean item = questions.get(i);
            String tempQuestionType = item.getTypes();
            String itemAnswer = item.getMyAnswer();
            final Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> myAnswerList = new ArrayList<>();
            if (!StringUtils.isEmpty(itemAnswer)) {
                myAnswerList = JsonUtil.fromJsonType(itemAnswer, type);
            }
            final ArrayList<AnswerFilesV2Bean> myAnswerFiles = item.getMyAnswerFiles();
            // 判断是否全部答完
            if (StringUtils.isEqual(tempQuestionType, "3")) {
                if (StringUtils.isEmpty(itemAnswer) && (myAnswerFiles == null || myAnswerFiles.size() == 0)) {
                    return false;
                }
            } else {
                if (StringUtils.isEmpty(itemAnswer) || myAnswerList == null || myAnswerList.size() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /*********************************************生命周期************************************************************/

    @Override
    public void onPageScrollStateChanged(int state) {
        // Every scroll state change resets scrollState to 0, whatever state the pager reports.
        scrollState = 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        String log = "position====" + position;
    }

    @Override
    public void onPageSelected(int position) {
        // The previous position is kept, then currentPosition moves, and updateForPage redraws the
        // bottom bar for the new page.
        lastPosition = currentPosition;
        currentPosition = position;
        LogUtils.log("HomeworkDescActivity", "fixTips:savePositionPageAnswer:onPageSelected:position：" + position);
        updateForPage(position);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen saves the visible answer unless a submission is in progress.
        if (!submitting) {
            saveCurrentAnswer();
        }
    }


    @Override
    public void onDestroy() {
        // Unbinds only while the service is running, then drops the connection so a second destroy
        // cannot unbind again.
        if (serviceConnection != null) {
            if (StringUtils.isServiceRunning(this, CountDownTimerService.class.getName())) {
                unbindService(serviceConnection);
                serviceConnection = null;
            }
        }
        confirmDialog = null;
        backReasonDialog = null;
        super.onDestroy();
    }


    //******************************************************收回相关逻辑***************************
    private void showWithdrawDialog(String segmentId, String itemId, String examId) {
        // Opens the withdraw sheet for this segment, item and exam. The activity is its listener,
        // so completion returns through onRequestFinished.
        final WithDrawBottomSheetDialogFragment withDrawDialog = WithDrawBottomSheetDialogFragment.newInstance(segmentId, itemId, examId);
        withDrawDialog.setListener(HomeworkDescActivity.this);
        withDrawDialog.show(getSupportFragmentManager(), "Dialog");
    }
}
