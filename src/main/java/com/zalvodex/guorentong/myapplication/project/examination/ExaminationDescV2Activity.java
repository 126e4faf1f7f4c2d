/*
 * Runs one paper screen from start to end. onCreate reads the start extras, builds the pager and
 * its adapter on an empty list, then loads either the paper to answer or the submitted paper. Both
 * loads pass through prepareQuestions, which refills the shared questions list that the adapter,
 * the page listener, the save calls and the submit check all read. currentPosition and nextAction
 * follow the page on screen and decide what the bottom button does. Answers are saved one at a
 * time, submitting guards against a second submit, and a timed paper binds CountDownTimerService,
 * which onDestroy unbinds again.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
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
import com.zalvodex.guorentong.myapplication.bean.ExamTodoV2Bean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.superViewPager.SuperViewPager;

import org.apache.http.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.api.ApiClientManager;
import app.util.ApiUrls;
import app.util.EventBusUtils;
import app.util.JsonUtil;
import app.util.StringUtils;
import app.util.TimeFormatUtils;
import http.JsonResponseHandler;
import ui.FaceHomeworkView;

/**
 * The exam paper (exam list, course tests): opened to answer (questionState 48, 53 for a paper
 * sent back) it loads the paper, shows one page per question (ExamQuestionV2Adapter), saves each
 * answer as the member leaves its page, counts the time down when the exam is timed and submits
 * the paper after the confirmation sheet (or by itself when the time is up); opened to review
 * (49 submitted, 51 graded) it loads the submitted paper with the member's answers and, when the
 * paper may show them, the results.
 */
public class ExaminationDescV2Activity extends BaseLoadingActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, FaceHomeworkView {

    /**
     * The two values of nextAction. 4 makes the bottom button move to the next page, and 5 makes
     * it submit (answering) or close (review); onPageSelected picks one.
     */
    public static final int STATE_NEXT = 4;
    public static final int STATE_SUBMIT = 5;

    public int fromTag;
    /**
     * Changes after start: showPaperError sets it to 60. From then on isAnswering() is false, so
     * saves are skipped and the back key closes the page without the sheet.
     */
    public int questionState = 48;
    public String itemType;
    public String projectId;
    public String segmentId;
    public String itemId;
    /**
     * Taken from the examResourceId extra (the paperCode argument) and sent as examId when loading
     * and submitting.
     */
    public String examId;
    /**
     * When answering, this holds the realExamPaperId given at start. In review it holds the
     * memberScoreId and is sent as memExamId to load the submitted paper.
     */
    public String submitExamId;
    /**
     * Comes from the server's response and is null until a load succeeds. Every single-answer save
     * and the submit send it.
     */
    public String memExamId;
    /**
     * Filled from the groupId argument and sent as memberNum when the paper to answer is loaded.
     */
    public int examMemberNum;
    public int examSubmitState;
    public int examType;
    /**
     * Read only from the review response and handed to the adapter with the questions.
     */
    public int displayState;

    public SuperViewPager vpExamination;
    public LinearLayout llBottomOption;
    public TextView tvSave;
    public TextView tvQuestionNext;
    public TextView tvTips;

    /**
     * One list is shared for the whole screen. prepareQuestions clears and refills it in place,
     * and the adapter, the page listener, AnswerQuestionActivity and the submit checks read it by
     * position.
     */
    public ArrayList<QuestionListV2Bean> questions = new ArrayList<>();
    public ExamQuestionV2Adapter questionAdapter;
    public ExamTodoV2Bean.DataBean.ItemBean item;
    public int pageScrollState;
    /**
     * Index of the page on screen, kept by onPageSelected. AnswerQuestionActivity reads it to find
     * the question whose essay it edited.
     */
    public int currentPosition;
    public int nextAction = STATE_NEXT;
    /** Set once the member tried to submit with a too short essay; essay pages then show the minimum. */
    public boolean warningShown;
    /**
     * True from the moment a submit request is sent. Only a failed submit sets it back, so taps
     * and the timer can't send the paper twice.
     */
    public boolean submitting;
    public AsyncHttpClient httpClient;
    public TwoConfirmBottomSheetDialogFragment confirmDialog;
    public CountDownTimerService countDownService;
    /**
     * Keeps what bindService returned, so onDestroy unbinds only a connection that was made.
     */
    public boolean serviceBound;

    /**
     * Opens the paper to answer, with state 48 and realExamPaperId as the paper the member fills
     * in.
     */
    public static void startExamPaper(Activity activity, int fromTag, String itemType, String projectId, String segId, String itemId,
                                      int groupId, String paperCode, String realExamPaperId, int status, int examType) {
        Intent intent = paperIntent(activity, fromTag, itemType, projectId, segId, itemId, groupId, paperCode, status, examType);
        intent.putExtra("questionState", 48);
        intent.putExtra("submitExamId", realExamPaperId);
        activity.startActivity(intent);
    }

    /**
     * Opens a graded paper to review, with state 51; the member's score record id goes where
     * realExamPaperId goes when answering.
     */
    public static void startReviewPaper(Activity activity, int fromTag, String itemType, String projectId, String segId, String itemId,
                                        int groupId, String paperCode, String memberScoreId, int status, int examType) {
        Intent intent = paperIntent(activity, fromTag, itemType, projectId, segId, itemId, groupId, paperCode, status, examType);
        intent.putExtra("questionState", 51);
        intent.putExtra("submitExamId", memberScoreId);
        activity.startActivity(intent);
    }

    /**
     * Extras shared by both entry points. The keys differ from the argument names (groupId becomes
     * examMemberNum, paperCode becomes examResourceId, status becomes examSubmitState) and must
     * stay in step with the reads in onCreate.
     */
    private static Intent paperIntent(Activity activity, int fromTag, String itemType, String projectId, String segId, String itemId,
                                      int groupId, String paperCode, int status, int examType) {
        Intent intent = new Intent(activity, ExaminationDescV2Activity.class);
        intent.putExtra("fromTag", fromTag);
        intent.putExtra("itemType", itemType);
        intent.putExtra("projectId", projectId);
        intent.putExtra("segId", segId);
        intent.putExtra("itemId", itemId);
        intent.putExtra("examMemberNum", groupId);
        intent.putExtra("examResourceId", paperCode);
        intent.putExtra("examSubmitState", status);
        intent.putExtra("examType", examType);
        return intent;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_examination_desc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults apply when a caller leaves an extra out; a missing questionState means answer
        // mode.
        fromTag = intent.getIntExtra("fromTag", 45);
        questionState = intent.getIntExtra("questionState", 48);
        itemType = intent.getStringExtra("itemType");
        projectId = intent.getStringExtra("projectId");
        segmentId = intent.getStringExtra("segId");
        itemId = intent.getStringExtra("itemId");
        examMemberNum = intent.getIntExtra("examMemberNum", 0);
        examId = intent.getStringExtra("examResourceId");
        submitExamId = intent.getStringExtra("submitExamId");
        examSubmitState = intent.getIntExtra("examSubmitState", 0);
        examType = intent.getIntExtra("examType", 0);

        vpExamination = findViewById(R.id.vp_examination);
        llBottomOption = findViewById(R.id.ll_bottom_option);
        tvSave = findViewById(R.id.tv_save);
        tvQuestionNext = findViewById(R.id.tv_question_next);
        tvTips = findViewById(R.id.tv_tips);
        tvSave.setOnClickListener(this);
        tvQuestionNext.setOnClickListener(this);
        tvTips.setVisibility(View.GONE);
        // The adapter starts on the still empty list and gets the loaded questions later, so the
        // pager exists before any request returns.
        questionAdapter = new ExamQuestionV2Adapter(this, getSupportFragmentManager(), questions, questionState, null);
        vpExamination.setAdapter(questionAdapter);
        vpExamination.addOnPageChangeListener(this);
        // Created before either request below, since both send through it.
        httpClient = ApiClientManager.getInstance(this).createClient();
        if (isAnswering()) {
            requestExamTodo();
        } else {
            // Review has no saving, so the save button is hidden before the submitted paper loads.
            tvSave.setVisibility(View.GONE);
            requestExamInfo();
        }
    }

    public boolean isAnswering() {
        return questionState == 48 || questionState == 53;
    }

    /** Loads the paper to answer, with the answers saved so far. */
    private void requestExamTodo() {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("segmentId", segmentId);
        params.put("itemId", itemId);
        params.put("examId", examId);
        params.put("classId", User.getInstance().getClassID(this));
        params.put("memberNum", examMemberNum);
        params.put("realExamPaperId", submitExamId);
        httpClient.post(ApiUrls.getInstance().examTodoUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A response can arrive after the member has left the page; in that case all UI
                // work is skipped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                ExamTodoV2Bean bean = JsonUtil.fromJson(new String(responseBody), ExamTodoV2Bean.class);
                // A body that fails to parse, or lacks data or exam, is shown as a generic load
                // failure.
                if (bean == null || bean.getData() == null || bean.getData().getExam() == null) {
                    showPaperError(null);
                    return;
                }
                ExamTodoV2Bean.DataBean data = bean.getData();
                item = data.getItem();
                // Without a member record in the response, memExamId is null.
                memExamId = data.getMemExam() == null ? null : data.getMemExam().getId();
                // Only this load passes examOrder, so options are shuffled only when answering;
                // review passes 0 and never shuffles.
                prepareQuestions(data.getExam().getAssessList(), data.getAnswers(), data.getAnswerFiles(), data.getExam().getExamOrder());
                if (questions.isEmpty()) {
                    showPaperError(getString(R.string.no_content_new));
                    return;
                }
                questionAdapter.updateWithTodo(questions, item);
                // Called by hand so the bottom button gets its label for the first page, which the
                // pager does not report as a selection.
                onPageSelected(0);
                // The server's now, in milliseconds, is preferred over the device clock so the
                // remaining time matches the server. An empty value falls back to the device
                // clock.
                long now = StringUtils.isEmpty(data.getNow()) ? System.currentTimeMillis() : Long.parseLong(data.getNow());
                setupCountDown(data.getExam().getOpeningTime(), now, data.getExam().getDuration());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                showPaperError(messageOf(responseBody));
            }
        });
    }

    /** Loads a submitted paper to look at it. */
    private void requestExamInfo() {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("memExamId", submitExamId);
        params.put("itemId", itemId);
        httpClient.get(ApiUrls.getInstance().projectCenterExamInfoUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                ExamInfoV2Bean bean = JsonUtil.fromJson(new String(responseBody), ExamInfoV2Bean.class);
                if (bean == null || bean.getData() == null || bean.getData().getExam() == null) {
                    showPaperError(null);
                    return;
                }
                // A paper whose viewDetailsMode is 1 may not be viewed after submission; the
                // screen shows that message and stays empty.
                if (bean.getData().getExam().getViewDetailsMode() == 1) {
                    showPaperError("学员提交试卷后不允许查看");
                    return;
                }
                displayState = bean.getData().getExam().getDisplayState();
                memExamId = bean.getData().getMemExam() == null ? null : bean.getData().getMemExam().getId();
                prepareQuestions(bean.getData().getExam().getAssessList(), bean.getData().getAnswers(), bean.getData().getAnswerFiles(), 0);
                if (questions.isEmpty()) {
                    showPaperError(getString(R.string.no_content_new));
                    return;
                }
                // Review passes displayState and the state, so the adapter decides which of the
                // results to show.
                questionAdapter.updateData(questions, displayState, questionState);
                onPageSelected(0);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                showPaperError(messageOf(responseBody));
            }
        });
    }

    /**
     * Returns null for an empty body or one that does not parse as BaseBean. showPaperError and
     * onSubmitFailed then fall back to their default texts.
     */
    private String messageOf(byte[] responseBody) {
        if (responseBody == null || responseBody.length == 0) {
            return null;
        }
        BaseBean baseBean = JsonUtil.fromJson(new String(responseBody), BaseBean.class);
        return baseBean == null ? null : baseBean.getMessage();
    }

    /** A paper that can't be shown: nothing may be answered or saved (state 60). */
    private void showPaperError(String message) {
        // An empty or null message falls back to the load_fail text.
        questionState = 60;
        llBottomOption.setVisibility(View.GONE);
        showEmpty();
        StringUtils.showToast(this, StringUtils.isEmpty(message) ? getString(R.string.load_fail) : message);
    }

    /**
     * Puts the parts' questions in one list (options shuffled when examOrder is 1), numbers them,
     * fills in the member's answers, scores and files, the correct options, and in review whether
     * each choice question was answered right.
     */
    private void prepareQuestions(List<AssessListV2Bean> assessList, List<AnswersV2BeanX> answers,
                                  List<AnswerFilesV2Bean> answerFiles, int examOrder) {
        // The list is cleared in place, not replaced, because the adapter was given this same list
        // object.
        questions.clear();
        if (assessList == null) {
            return;
        }
        for (AssessListV2Bean part : assessList) {
            List<QuestionListV2Bean> partQuestions = part.getQuestionList();
            if (partQuestions == null) {
                continue;
            }
            for (QuestionListV2Bean question : partQuestions) {
                // Each question takes its part's data: the number of questions in the part, the
                // part's name, its total score, its item id (later matched as assessId) and its
                // type.
                question.setQuestionTypeCount(partQuestions.size());
                question.setTypeName(part.getName());
                question.setTypeTotalScore(part.getTotalScore());
                question.setItemId(part.getItemId());
                question.setTypes(part.getTypes());
                List<AnswersV2Bean> options = question.getAnswers();
                if (options != null) {
                    // Shuffling reorders the question's own option list in place.
                    if (examOrder == 1) {
                        java.util.Collections.shuffle(options);
                    }
                    List<String> right = new ArrayList<>();
                    for (AnswersV2Bean option : options) {
                        option.setQuestionId(question.getQuestionsId());
                        // Options whose isAnswer equals "0" are the correct ones. Example: options
                        // A (isAnswer "0"), B ("1") and C ("0") give rightAnswers ["A","C"] as a
                        // JSON list.
                        if (StringUtils.isEqual(option.getIsAnswer(), "0")) {
                            right.add(option.getId());
                        }
                    }
                    if (!"3".equals(question.getTypes())) {
                        question.setRightAnswers(JsonUtil.toJson(right));
                    }
                }
                // Type "3" is the essay. It has no option ids, so its stored answer text takes the
                // place of the correct-option list.
                if ("3".equals(question.getTypes())) {
                    question.setRightAnswers(question.getAnswer());
                }
                questions.add(question);
            }
        }
        for (int i = 0; i < questions.size(); i++) {
            QuestionListV2Bean question = questions.get(i);
            // Numbers start at 1 and run on across parts: with three questions in the first part,
            // the second part's first question is number 4.
            question.setWantNumber(i + 1);
            if (answers != null) {
                for (AnswersV2BeanX answer : answers) {
                    // A saved answer matches on both question id and part id; if several match,
                    // the last one in the list wins.
                    if (StringUtils.isEqual(answer.getQuestionId(), question.getQuestionsId())
                            && StringUtils.isEqual(answer.getAssessId(), question.getItemId())) {
                        question.setMyAnswer(answer.getAnswer());
                        question.setMyScore(answer.getScore());
                    }
                }
            }
            if (answerFiles != null) {
                ArrayList<AnswerFilesV2Bean> files = new ArrayList<>();
                for (AnswerFilesV2Bean file : answerFiles) {
                    if (StringUtils.isEqual(file.getQuestionId(), question.getQuestionsId())
                            && StringUtils.isEqual(file.getAssessId(), question.getItemId())) {
                        files.add(file);
                    }
                }
                // Whenever the response carries a files list, every question gets a list, which is
                // empty when it has no files.
                question.setMyAnswerFiles(files);
            }
            // Only state 51 marks correctness, so in 49 the flag stays as loaded. Essays count as
            // correct, and choice questions must pass sameIds.
            if (questionState == 51) {
                question.setCorrectFlag("3".equals(question.getTypes())
                        || sameIds(question.getMyAnswer(), question.getRightAnswers()));
            }
        }
    }

    /**
     * Parses a JSON list of ids. A null result or any parse error gives an empty list, so callers
     * never handle null. Example: ["a","b"] gives two ids, while plain text gives none.
     */
    private static List<String> idList(String json) {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        try {
            List<String> list = JsonUtil.fromJsonType(json, type);
            return list == null ? new ArrayList<String>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** The member picked exactly the correct options (order does not matter). */
    static boolean sameIds(String myAnswer, String rightAnswers) {
        List<String> mine = idList(myAnswer);
        List<String> right = idList(rightAnswers);
        return !right.isEmpty() && mine.size() == right.size() && new HashSet<>(mine).equals(new HashSet<>(right));
    }

    /** An answer counts when it is neither empty nor an empty list. */
    static boolean isAnswered(QuestionListV2Bean question) {
        String answer = question.getMyAnswer();
        if (StringUtils.isEmpty(answer) || answer.trim().isEmpty()) {
            return false;
        }
        return "3".equals(question.getTypes()) || !idList(answer).isEmpty();
    }

    public void setQuestions(ArrayList<QuestionListV2Bean> questionList) {
        questions = questionList;
    }

    /**
     * Saves one answer on the server. Nothing is sent when the answer did not change; when the
     * save fails, a choice answer goes back to what it was and its page is redrawn (event 8).
     */
    public void saveSingleAnswer(final String questionId, String itemId, final String answer, final String initialAnswer) {
        // Null and empty count as the same answer, so clearing an answer that was never set sends
        // nothing.
        if (!isAnswering() || StringUtils.isEqual(answer, initialAnswer)
                || (StringUtils.isEmpty(answer) && StringUtils.isEmpty(initialAnswer))) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("questionId", questionId);
        params.put("assessId", itemId);
        params.put("memExamId", memExamId);
        params.put("answer", answer);
        httpClient.post(ApiUrls.getInstance().projectCenterExamSaveSingleQuestionUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Stops at the first matching non-essay question. An essay whose save failed keeps
                // its new text on the question.
                for (QuestionListV2Bean question : questions) {
                    if (StringUtils.isEqual(question.getQuestionsId(), questionId) && !"3".equals(question.getTypes())) {
                        question.setMyAnswer(initialAnswer);
                        EventBusUtils.post(new EventMessage<>(8, questionId));
                        break;
                    }
                }
            }
        });
    }

    /**
     * Does nothing on the last page, so callers need not check the bounds.
     */
    public void goToNextQuestion(int position) {
        if (position + 1 < questions.size()) {
            vpExamination.setCurrentItem(position + 1, true);
        }
    }

    /** Asks the page on screen to save its answer. */
    public void saveCurrentAnswer() {
        // Pages of any other fragment class save nothing, and neither does any state outside
        // answering.
        Fragment fragment = questionAdapter.getCurrentFragment();
        if (!isAnswering() || fragment == null) {
            return;
        }
        if (fragment instanceof ExaminationSingleDescV2Fragment) {
            ((ExaminationSingleDescV2Fragment) fragment).saveAnswer();
        } else if (fragment instanceof ExaminationMultiDescV2Fragment) {
            ((ExaminationMultiDescV2Fragment) fragment).saveAnswer();
        } else if (fragment instanceof ExaminationJudgeDescV2Fragment) {
            ((ExaminationJudgeDescV2Fragment) fragment).saveAnswer();
        } else if (fragment instanceof ExaminationEssayQuestionDescV2Fragment) {
            ((ExaminationEssayQuestionDescV2Fragment) fragment).saveAnswer();
        }
    }

    /**
     * Opens the confirmation sheet: plain submit when every question is answered, otherwise the
     * sheet telling that questions are still open (its link still submits).
     */
    public void confirmSubmit() {
        // Asks the page on screen to save before the answers are counted.
        saveCurrentAnswer();
        boolean allAnswered = true;
        // The loop goes through every question without stopping early; one unanswered question is
        // enough to choose the other sheet.
        for (QuestionListV2Bean question : questions) {
            if (!isAnswered(question)) {
                allAnswered = false;
            }
        }
        // Without automatic review, each essay shorter than wordsNum characters is flagged by
        // event 34 with its id, and a null essay always is. Example: wordsNum 50 and a
        // 30-character answer send the event. Short essays don't stop the sheet from opening.
        if (item != null && item.getAutoReview() == 0) {
            for (QuestionListV2Bean question : questions) {
                String answer = question.getMyAnswer();
                if ("3".equals(question.getTypes()) && (answer == null || answer.length() < item.getWordsNum())) {
                    warningShown = true;
                    EventBusUtils.post(new EventMessage<>(34, question.getQuestionsId()));
                }
            }
        }
        confirmDialog = TwoConfirmBottomSheetDialogFragment.newInstance(allAnswered ? 9 : 11);
        confirmDialog.setListener(this);
        confirmDialog.show(getSupportFragmentManager(), "TwoConfirm");
    }

    @Override
    public void onSubmit() {
        submitExam(24);
    }

    @Override
    public void onSave() {
        // Saves the page on screen and closes without submitting.
        saveCurrentAnswer();
        finish();
    }

    @Override
    public void onReset() {
    }

    /**
     * Submits the paper: 24 after the member confirmed, 23 when the time ran out (the result
     * then comes in a toast and the page closes either way).
     */
    public void submitExam(final int action) {
        // A second call while a request is pending, or after a success, returns here.
        if (submitting) {
            return;
        }
        submitting = true;
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("segmentId", segmentId);
        params.put("itemId", itemId);
        params.put("examId", examId);
        params.put("memberProjectExamPracticeId", memExamId);
        httpClient.post(ApiUrls.getInstance().examSubmitUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                BaseBean bean = JsonUtil.fromJson(new String(responseBody), BaseBean.class);
                // A reply that does not report success counts as a failure, carrying the server's
                // message.
                if (bean != null && bean.isSuccess()) {
                    StringUtils.showToast(ExaminationDescV2Activity.this, action == 23
                            ? getString(R.string.exam_count_down_submit_success)
                            : String.format(getString(R.string.submit_success_1), "考试"));
                    finish();
                } else {
                    onSubmitFailed(action, bean == null ? null : bean.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                onSubmitFailed(action, messageOf(responseBody));
            }
        });
    }

    /**
     * Clearing submitting lets the member try again. A paper submitted by the timer (23) closes
     * even when the submit fails.
     */
    private void onSubmitFailed(int action, String message) {
        submitting = false;
        // A message is put into the exam_submit_fail_1 pattern; without one, the plain
        // exam_submit_fail text is used.
        String text = StringUtils.isEmpty(message) ? getString(R.string.exam_submit_fail)
                : String.format(getString(R.string.exam_submit_fail_1), message);
        StringUtils.showToast(this, text);
        if (action == 23) {
            finish();
        }
    }

    /**
     * A timed exam (duration in minutes) counts down from what is left since the paper was
     * opened (server time); when nothing is left, or when the count reaches zero, the paper is
     * submitted by itself.
     */
    private void setupCountDown(long openingTime, long now, int duration) {
        // Untimed papers (duration 0 or less) get no countdown.
        if (duration <= 0) {
            return;
        }
        long total = duration * 60L * 1000L;
        // Example: duration 30 gives 1,800,000 ms; if the paper was opened 600,000 ms before now,
        // 1,200,000 ms remain. An openingTime of 0 or less starts the full time.
        long remaining = openingTime <= 0 ? total : total - (now - openingTime);
        if (remaining <= 0) {
            // When the time is already used up, the paper is submitted at once and no timer is
            // bound.
            submitExam(23);
            return;
        }
        // Shows the start value at once, before the first tick arrives from the service.
        titleText.setText(TimeFormatUtils.formatTime(remaining));
        Intent intent = new Intent(this, CountDownTimerService.class);
        intent.putExtra("totalMillSec", remaining);
        intent.putExtra("countDownMillStep", 1000L);
        // The service reads these two extras in onBind and starts its timer there, so the count
        // starts with the binding.
        serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The listener is set only once the service is connected. A tick before that has no
            // listener to report to, and the service drops it.
            countDownService = ((CountDownTimerService.CountDownBinder) service).getService();
            countDownService.setOnCountDownListener(new CountDownTimerService.TickListener() {
                @Override
                public void onTick(long millSec, boolean finished) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // At zero, the page on screen is saved before the timed submit (23).
                    if (finished) {
                        titleText.setText("00:00:00");
                        saveCurrentAnswer();
                        submitExam(23);
                    } else {
                        // The half second shifts the shown value, so a tick at 59,990 ms is
                        // formatted as 60,490 ms.
                        titleText.setText(TimeFormatUtils.formatTime(millSec + 500));
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save) {
            onSave();
        } else if (id == R.id.tv_question_next) {
            // On the last page nextAction is STATE_SUBMIT, so currentPosition + 1 never goes past
            // the end here.
            if (nextAction == STATE_NEXT) {
                vpExamination.setCurrentItem(currentPosition + 1, true);
            } else if (isAnswering()) {
                confirmSubmit();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While answering a loaded paper, the back key saves the page and asks first through sheet
        // 10. In any other state, including after a load error, the page closes at once.
        if (isAnswering() && !questions.isEmpty()) {
            saveCurrentAnswer();
            confirmDialog = TwoConfirmBottomSheetDialogFragment.newInstance(10);
            confirmDialog.setListener(this);
            confirmDialog.show(getSupportFragmentManager(), "TwoConfirm");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // With one question, position 0 is already the last; with none, size - 1 is -1, so any
        // position counts as last.
        boolean last = position >= questions.size() - 1;
        nextAction = last ? STATE_SUBMIT : STATE_NEXT;
        if (last) {
            tvQuestionNext.setText(isAnswering() ? R.string.exam_submit : R.string.finish);
        } else {
            tvQuestionNext.setText(R.string.next_question);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pageScrollState = state;
    }

    @Override
    public void onDestroy() {
        // Unbinding makes the service cancel its timer and drop the listener, so no tick reaches a
        // destroyed page.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onDestroy();
    }
}
