/*
 * Shows one essay question of an exam inside HomeworkDescActivity and keeps the typed answer in
 * step with that activity's question list. onActivityCreated reads the bundle, builds the
 * attachment list, wires the full-screen button and then sets visibility from questionState. The
 * answer comes from the activity's questions entry at this fragment's position and is cut to 10000
 * characters. When the fragment is hidden, the trimmed input is written back to that entry and
 * passed to the activity. A TextWatcher keeps the character count, full-screen button and
 * minimum-length tip current. LayoutListener and LayoutRunnable measure the answer area after
 * layout, and collapseQuestion and expandQuestion hide and restore the question header around that
 * measurement.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.HomeworkTodoBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.examination.AnswerQuestionActivity;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationBaseDescFragment;
import com.zalvodex.guorentong.myapplication.project.examination.EssayQuestionFileV2Intermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import app.input.MaxLengthFilter;
import app.util.ClickUtils;
import app.util.EmojiFilter;
import app.util.LogUtils;
import app.util.StringUtils;

import http.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 考试简答题
 */
@BindEventBus
public class ExaminationEssayQuestionDescFragment extends ExaminationBaseDescFragment implements View.OnClickListener, HtmlTextView.OnImageClickListener {


    /**
     * the max length of answer
     */
    public static final int MAX_ANSWER_LENGTH = 10000;

    /**
     * 包含简答题内容的根布局
     */
    @BindView(R.id.nsv_essay)
    public NestedScrollView nsvEssay;

    /**
     * 答案区域布局
     */
    @BindView(R.id.ll_answer)
    public LinearLayout llAnswer;

    /**
     *答案输入区
     */
    @BindView(R.id.nsv_answer)
    public NestedScrollView nsvAnswer;

    /**
     *问题类型布局
     */
    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;

    /**
     *统计展示问题总数和当前第几道
     */
    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;

    /**
     *展示问题分数和类型
     */
    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;

    /**
     *答案回答的输入框
     */
    @BindView(R.id.et_answer)
    public EditText etAnswer;

    /**
     *展示已答问题
     */
    @BindView(R.id.tv_answer)
    public TextView tvAnswer;


    /**
     *问题文本
     */
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;

    /**
     * 显示字数提示
     */
    @BindView(R.id.tv_word_number_tips)
    public TextView tvWordNumberTips;

    /**
     * 显示最少字数提示
     */
    @BindView(R.id.tv_min_words)
    public TextView tvMinWords;

    /**
     * 显示附件提示
     */
    @BindView(R.id.tv_file_tips)
    public TextView tvFileTips;

    /**
     * 最大化显示按钮
     */
    @BindView(R.id.iv_full_screen)
    public ImageView ivFullScreen;

    /**
     *结果分析布局
     */
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;

    /**
     *答案解析
     */
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;

    /**
     *格式答案解析布局
     */
    @BindView(R.id.rl_right_answer)
    public RelativeLayout rlRightAnswer;

    /**
     *格式答案/正确答案
     */
    @BindView(R.id.tv_right_answer)
    public HtmlTextView tvRightAnswer;

    /**
     *格式答案/正确答案
     */
    @BindView(R.id.tv_right_answer_key)
    public TextView tvRightAnswerKey;

    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;

    /**
     *分析展示区
     */
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;

    /**
     *得分
     */
    @BindView(R.id.tv_score)
    public TextView tvScore;

    /**
     *文件列表
     */
    @BindView(R.id.rv_question_file)
    public RecyclerView rvQuestionFile;

    /**
     * Attachments of the saved answer, read from the bundle. When this is null or empty, no file
     * list is built and checkMinWords treats the answer as having no files.
     */
    public ArrayList<AnswerFilesV2Bean> answerFiles;

    /**
     * The manager and adapter are created only in setupFileList, and only when there are
     * attachments. The adapter's header count turns a clicked row position back into an index into
     * answerFiles.
     */
    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter adapter;

    //附件列表数据
    public EssayQuestionFileV2Intermediary fileIntermediary;

    public List<Object> items = new ArrayList<>();

    //当前是第几道题目
    public int position;

    /**
     * 正确答案
     */
    public String rightAnswer;

    /**
     * 试题解析
     */
    public String explain;

    /**
     * 问题
     */
    public QuestionListV2Bean questionBean;

    /**
     * 问题总数
     */
    public int totalNum;

    /**
     * 问题状态
     */
    public int questionState = 48;

    /**
     * 试题解析显示状态(是否显示解析)
     */
    public int displayState =  - 1;

    /**
     * edittext的最大显示高度
     */
    public int fullScreenThreshold;
    public int answerHeightCache;
    public int answerMarginCache;
    /**
     * Height and top margin of rlQuestionType, tvQuestion and nsvAnswer, captured from their
     * layout params in readArguments before any collapse. expandQuestion rebuilds the params from
     * these values after collapseQuestion has set heights to 0.
     */
    public int questionTypeHeight;
    public int questionTypeTopMargin;
    public int tvQuestionHeight;
    public int tvQuestionTopMargin;
    /**
     * The cached nsvAnswer height also serves as fullScreenThreshold whenever observeLayout is
     * called with false.
     */
    public int answerHeight;
    public int answerTopMargin;
    /**
     * Reassigned by every observeLayout call; LayoutListener unregisters itself from whatever view
     * this field holds when its callback fires.
     */
    public View activityContentView;

    public String pendingText;


    /**
     * 当前保存的本地答案
     */
    public String myAnswer;

    /**
     * 当前的试题类型
     */
    public String typeName;

    /**
     * 当前类型的试题总分
     */
    public double typeTotalScore;

    /**
     * 考试的item bean
     */
    public HomeworkTodoBean.DataBean.ItemBean examItem;

    /**
     * Set in onActivityCreated before readArguments, which needs it, because fromTag decides
     * whether the question header and number prefix are shown.
     */
    public HomeworkDescActivity homeworkActivity;

    /**
     * The answer as first read from the question list, before truncation. submitAnswer passes it
     * to saveAnswerAndSync together with the current answer.
     */
    public String initialAnswer;

    /**
     * Mirrors the last value received by onVisibilityChanged.
     */
    public boolean visibleFlag = false;

    /**
     * Defaults to 1 and is overwritten from examItem. Only the value 0 turns on the minimum-length
     * hint and the tip in checkMinWords.
     */
    public int autoReview = 1;

    /**
     * Minimum answer length in characters, taken from examItem. With the default 0, every non-null
     * answer passes the length check.
     */
    public int wordsNum = 0;

    /**
     * Compared in checkMinWords with each attachment's size in KB. With no attachments, any value
     * above 0 fails the file check.
     */
    public int fileNumLimit;

    /**
     * Packs the arguments under the keys readArguments reads; the context parameter is not stored.
     * readArguments takes the answer text from the activity's question list rather than from the
     * bundle.
     */
    public static ExaminationEssayQuestionDescFragment newInstance(Context context, QuestionListV2Bean questionBean, int mPosition, int totalNum, int questionState, double typeTotalScore, String typeName, String answer, ArrayList<AnswerFilesV2Bean> answerFiles, int displayState, HomeworkTodoBean.DataBean.ItemBean examItem) {
        ExaminationEssayQuestionDescFragment fragment = new ExaminationEssayQuestionDescFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", mPosition);
        bundle.putInt("totalNum", totalNum);
        bundle.putInt("questionState", questionState);
        bundle.putDouble("typeTotalScore", typeTotalScore);
        bundle.putString("typeName", typeName);
        bundle.putParcelable("questionBean", questionBean);
        bundle.putParcelable("examItemBean",examItem);
        bundle.putString("questionMyAnswer", answer);
        bundle.putParcelableArrayList("questionMyAnswerList", answerFiles);
        bundle.putInt("displayState", displayState);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the full-screen button is wired here; onClick handles it.
     */
    private void setupListeners() {
        ivFullScreen.setOnClickListener(this);

    }

    /**
     * Looks up this fragment's entry in HomeworkDescActivity.questions. Returns null when the
     * fragment is detached, the list is null, or position is out of range, such as the default -1.
     * The cast requires the host to be a HomeworkDescActivity.
     */
    private QuestionListV2Bean getCurrentQuestion() {
        ArrayList<QuestionListV2Bean> questionList = getActivity() == null ? null : ((HomeworkDescActivity) getActivity()).questions;
        if (questionList != null && position >= 0 && questionList.size() > position) {
            return questionList.get(position);
        }
        return null;
    }

    /**
     * Hides the soft keyboard using the given view's window token. HIDE_NOT_ALWAYS leaves a
     * keyboard the user opened explicitly on screen.
     */
    private void hideKeyboard(EditText view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Re-reads the answer from the activity's list; if the entry is missing, the previous myAnswer
     * stays. A 10500-character answer is cut to its first 10000 characters, while initialAnswer
     * keeps the full text.
     */
    private void loadAnswerFromBean() {
        QuestionListV2Bean question = getCurrentQuestion();
        if (question != null) {
            myAnswer = question.getMyAnswer();
            initialAnswer = myAnswer;
        }

        if (myAnswer != null && myAnswer.length() > MAX_ANSWER_LENGTH) {
            myAnswer = myAnswer.substring(0, MAX_ANSWER_LENGTH);
        }
    }

    /**
     * 根据答案和问题状态刷新展示
     */
    @SuppressLint("StringFormatMatches")
    private void updateViewState() {
        // A non-empty answer is shown in tvAnswer at once, but goes into the EditText only after
        // 100 ms. That delayed write fires the TextWatcher, and checkMinWords then runs again with
        // the new text.
        if (!StringUtils.isEmpty(myAnswer)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    etAnswer.setText(myAnswer);
                    checkMinWords(myAnswer, answerFiles);
                }
            }, 100);

            tvAnswer.setText(myAnswer);
        } else {
            checkMinWords(myAnswer,answerFiles);
        }

        // Overrides the plain hint set in readArguments. For example, wordsNum 200 gives
        // "请输入内容，不少于200字".
        if (autoReview == 0) {
            etAnswer.setHint("请输入内容" + "，" + "不少于" + wordsNum + "字");
        }

        // States 48 and 53 show the editable input with counter, full-screen button and file tips.
        // State 49 and the default case are read-only, and tvAnswer shows only when an answer
        // exists. State 51 is also read-only and shows the analysis only when displayState is 0.
        // The default case leaves tvWordNumberTips unchanged.
        switch (questionState) {
            case 48:
                rlAnaly.setVisibility(View.GONE);
                tvAnswer.setVisibility(View.GONE);
                nsvAnswer.setVisibility(View.VISIBLE);
                tvWordNumberTips.setVisibility(View.VISIBLE);
                ivFullScreen.setVisibility(View.VISIBLE);
                tvFileTips.setVisibility(View.VISIBLE);
                enableEditing(etAnswer);
                break;
            case 49:
                rlAnaly.setVisibility(View.GONE);
                tvAnswer.setVisibility(View.VISIBLE);
                nsvAnswer.setVisibility(View.GONE);
                tvWordNumberTips.setVisibility(View.GONE);
                tvFileTips.setVisibility(View.GONE);
                ivFullScreen.setVisibility(View.GONE);
                disableEditing(etAnswer);
                if (StringUtils.isEmpty(myAnswer)) {
                    tvAnswer.setVisibility(View.GONE);
                } else {
                    tvAnswer.setVisibility(View.VISIBLE);
                }
                break;
            case 51:
                if (displayState == 0) { //显示试题解析
                    rlAnaly.setVisibility(View.VISIBLE);
                } else {
                    rlAnaly.setVisibility(View.GONE);
                }
                nsvAnswer.setVisibility(View.GONE);
                tvWordNumberTips.setVisibility(View.GONE);
                tvFileTips.setVisibility(View.GONE);
                ivFullScreen.setVisibility(View.GONE);
                disableEditing(etAnswer);
                if (StringUtils.isEmpty(myAnswer)) {
                    tvAnswer.setVisibility(View.GONE);
                } else {
                    tvAnswer.setVisibility(View.VISIBLE);
                }
                break;
            case 53:
                rlAnaly.setVisibility(View.GONE);
                tvAnswer.setVisibility(View.GONE);
                nsvAnswer.setVisibility(View.VISIBLE);
                tvWordNumberTips.setVisibility(View.VISIBLE);
                ivFullScreen.setVisibility(View.VISIBLE);
                tvFileTips.setVisibility(View.VISIBLE);
                enableEditing(etAnswer);
                break;
            default:
                rlAnaly.setVisibility(View.GONE);
                tvAnswer.setVisibility(View.VISIBLE);
                tvFileTips.setVisibility(View.GONE);
                ivFullScreen.setVisibility(View.GONE);
                nsvAnswer.setVisibility(View.GONE);
                disableEditing(etAnswer);
                if (StringUtils.isEmpty(myAnswer)) {
                    tvAnswer.setVisibility(View.GONE);
                } else {
                    tvAnswer.setVisibility(View.VISIBLE);
                }
                break;
        }


        // Requires questionBean to be non-null. readArguments reads it from the bundle before this
        // runs.
        String value = StringUtils.formatNumber(questionBean.getMyScore());

        // 展示分数
        tvScore.setText(String.format(getString(R.string.exam_score_1), value));


        //展示题目解析（没有的话不展示）
        if (StringUtils.isEmpty(explain)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            tvExplain.setOnImageClickListener(this);
            // HTML rendering is deferred to the first pre-draw and the listener removes itself, so
            // it runs once. Returning false cancels that frame so the next frame draws the
            // rendered content.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(explain, false);
                    return false;
                }
            });
        }

        //展示正确答案（没有的话不展示）
        if (StringUtils.isEmpty(rightAnswer)) {
            rlRightAnswer.setVisibility(View.GONE);
            tvRightAnswer.setText("暂无");
        } else {
            // Same one-shot pre-draw rendering as the explanation, applied to the reference
            // answer.
            rlRightAnswer.setVisibility(View.VISIBLE);
            tvRightAnswer.setOnImageClickListener(this);
            tvRightAnswer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvRightAnswer.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvRightAnswer.setHtmlFromString(rightAnswer, false);
                    return false;
                }
            });
        }
    }

    /**
     * Builds the attachment RecyclerView only when there are attachments; otherwise the view keeps
     * no adapter. Nested scrolling is off so the outer NestedScrollView does the scrolling.
     */
    private void setupFileList() {

        //初始化附件列表
        if (answerFiles != null && answerFiles.size() > 0) {
            layoutManager = new LinearLayoutManager(getActivity());
            fileIntermediary = new EssayQuestionFileV2Intermediary(getActivity(), answerFiles);
            rvQuestionFile.setLayoutManager(layoutManager);
            adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, fileIntermediary);
            rvQuestionFile.setAdapter(adapter);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            rvQuestionFile.setHasFixedSize(true);
            rvQuestionFile.setNestedScrollingEnabled(false);
            fileIntermediary.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Repeated rapid taps are dropped so the same file is not opened twice.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    // Row positions count header rows, so the header count is subtracted. With one
                    // header, row 1 maps to answerFiles index 0.
                    AnswerFilesV2Bean attachVOListBean = answerFiles.get(position - adapter.getHeaderCount());
                    StringUtils.getInstance().openFile(getActivity(),attachVOListBean.getFileUrl());


                }
            });
        }

    }

    @SuppressLint("StringFormatMatches")
    private void readArguments() {
        Bundle mBundle = getArguments();
        // -1 marks a missing value; getCurrentQuestion returns null for position -1.
        position = mBundle.getInt("position", - 1);//获取当前属于第几条数据
        displayState = mBundle.getInt("displayState", - 1);
        totalNum = mBundle.getInt("totalNum", - 1);
        typeTotalScore = mBundle.getDouble("typeTotalScore", - 1);
        typeName = mBundle.getString("typeName", "问答题");


        QuestionListV2Bean question = getCurrentQuestion();
        if (question != null) {
            myAnswer = question.getMyAnswer();
            initialAnswer = myAnswer;
        }

        questionState = mBundle.getInt("questionState", 48);
        questionBean = mBundle.getParcelable("questionBean");
        examItem = mBundle.getParcelable("examItemBean");

        // Without an examItem, the defaults stay: autoReview 1, wordsNum 0 and fileNumLimit 0, so
        // the minimum-length tip never shows.
        if (examItem != null) {
            autoReview = examItem.getAutoReview();
            wordsNum = examItem.getWordsNum();
            fileNumLimit = examItem.getFileNum();
        }



        answerFiles = mBundle.getParcelableArrayList("questionMyAnswerList");
        explain = questionBean.getAnserExplain();
        rightAnswer = questionBean.getRightAnswers();

        // Same 10000-character cut as loadAnswerFromBean, matching the input's MaxLengthFilter.
        if (myAnswer != null && myAnswer.length() > MAX_ANSWER_LENGTH) {
            myAnswer = myAnswer.substring(0, MAX_ANSWER_LENGTH);
        }
        tvMinWords.setVisibility(View.GONE);
        settingTopLayout.setVisibility(View.GONE);
        llAllLayout.setPadding(0, 0, 0, 0);

        if (homeworkActivity.fromTag == 61) {
            rlQuestionType.setVisibility(View.GONE);
        } else {
            rlQuestionType.setVisibility(View.VISIBLE);
        }

        // position is zero-based, so position 2 is shown as question 3. The span colours only the
        // text before the first "/".
        String questionNum = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        int slashIndex = questionNum.indexOf("/");
        SpannableStringBuilder answerCardBuilder = new SpannableStringBuilder(questionNum);
        answerCardBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, slashIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(answerCardBuilder);

        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.questions_and_answers_question_total_score_2), typeName, StringUtils.formatNumber(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.questions_and_answers_question_total_score_1_no_score), typeName));
        }

        // These sizes are captured here, while the views still have their inflated params, so that
        // expandQuestion can restore them later.
        questionTypeHeight = rlQuestionType.getLayoutParams().height;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlQuestionType.getLayoutParams();
        questionTypeTopMargin = layoutParams.topMargin;

        tvQuestionHeight = tvQuestion.getLayoutParams().height;
        layoutParams = (LinearLayout.LayoutParams) tvQuestion.getLayoutParams();
        tvQuestionTopMargin = layoutParams.topMargin;

        answerHeight = nsvAnswer.getLayoutParams().height;
        layoutParams = (LinearLayout.LayoutParams) nsvAnswer.getLayoutParams();
        answerTopMargin = layoutParams.topMargin;

        setupQuestionText();

        // Passing false makes LayoutRunnable use the cached answerHeight as the full-screen
        // threshold.
        observeLayout(false);

        //设置不允许输入emoji表情和输入的字数
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = EmojiFilter.EMOJI_PATTERN.matcher(source);
                if (emojiMatcher.find()) {
                    StringUtils.showToast(getActivity(), getString(R.string.no_support_emoji));
                    return "";
                }
                return null;
            }
        };

        etAnswer.setHint("请输入内容");
        // The emoji filter runs before the length filter, so rejected emoji never count toward the
        // 10000 limit.
        etAnswer.setFilters(new InputFilter[]{emojiFilter, new MaxLengthFilter(getActivity(), MAX_ANSWER_LENGTH, String.format(getString(R.string.exam_essay_question_content_input_max), MAX_ANSWER_LENGTH))});

        etAnswer.addTextChangedListener(new TextWatcher() {

            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable s) {

                // The button, counter and tip are updated only in the editable states 48 and 53.
                if (questionState == 48 || questionState == 53) {
                    // 内容高度超出时显示全屏按钮
                    if (etAnswer.getLayout() != null && fullScreenThreshold > 0) {
                        if (etAnswer.getLayout().getHeight() > fullScreenThreshold) {
                            ivFullScreen.setVisibility(View.VISIBLE);
                            ivFullScreen.setEnabled(true);
                        } else {
                            ivFullScreen.setVisibility(View.INVISIBLE);
                            ivFullScreen.setEnabled(false);
                        }
                    }

                    //文本被修改完之后我们需要显示它输入中文字的个数
                    String value = s.toString().trim();
                    if (value.length() == 0) {
                        tvWordNumberTips.setText("0/10000");
                    } else {
                        String str = value.length() + "/10000";
                        tvWordNumberTips.setText(str);
                    }
                    checkMinWords(value,answerFiles);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.e("etAnswer", "onTextChanged: start----" + start + "----before--" + before + "--count----" + count);
                LogUtils.e("etAnswer", "beforeTextChanged: charSequence----" + s);

            }
        });
    }

    /**
     * 检查最小文件大小和最小字符数
     */
    private void checkMinWords(String s, List<AnswerFilesV2Bean> answerFilesV2Beans) {
        if (getActivity() == null) {
            return;
        }
        // 判断是否有文件列表文件的大小是否满足最小要求
        boolean checkFile = true;
        if (answerFilesV2Beans != null && answerFilesV2Beans.size() > 0) {
            for (int i = 0; i < answerFilesV2Beans.size(); i++) {

                // The size string is parsed as bytes; non-numeric text makes Long.parseLong throw.
                // For example, 51200 bytes gives 50 KB, which fails a limit of 100. One small file
                // fails the check for all of them.
                long size = Long.parseLong(answerFilesV2Beans.get(i).getFileSize());
                long fileSize = size / 1024;  //单位KB
                if (fileSize < fileNumLimit) {
                    checkFile = false;
                }
            }
        } else {
            if (fileNumLimit > 0) {
                checkFile = false;
            }
        }
        //判断问答题的回答是否满足最小字数
        boolean checkAnswer = true;
        // A null answer always fails. Otherwise, a 150-character answer fails when wordsNum is
        // 200.
        if (s == null || wordsNum > s.length()) {
            checkAnswer = false;
        }
        // The tip appears only when both checks fail, autoReview is 0 and the activity's
        // dialogShowing is set. It is hidden again once that condition no longer holds.
        if (autoReview == 0 && !checkAnswer && !checkFile) {
            // When dialogShowing is false, the tip keeps whatever visibility it already had.
            if (((HomeworkDescActivity) getActivity()).dialogShowing) {
                tvMinWords.setVisibility(View.VISIBLE);
                String limitMessage = "问答题要求不少于" + wordsNum + "字" + "或每个附件不小于" + fileNumLimit + "KB";
                tvMinWords.setText(limitMessage);
            }
        } else {
            tvMinWords.setVisibility(View.GONE);
        }
    }

    /**
     * Each call registers a fresh listener on the activity content view and overwrites
     * activityContentView. The listener removes itself after its first callback.
     */
    private void observeLayout(boolean isClose) {
        activityContentView = getActivity().findViewById(android.R.id.content);
        ViewTreeObserver viewTreeObserver = activityContentView.getViewTreeObserver();
        // isClose tells LayoutRunnable which threshold to use: nsvAnswer's measured inner height
        // when true, the cached answerHeight when false.
        LayoutListener layoutListener = new LayoutListener(this, isClose);
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
    }


    /**
     * Both branches render the question on the first pre-draw. When fromTag is 61, only the name
     * is rendered. Otherwise the text starts with the question number, and when scores are shown,
     * a questionscore tag: for the first question it reads <questionscore>{formatted
     * score}分</questionscore>1、 followed by the name.
     */
    private void setupQuestionText() {
        if (User.getInstance().getShowScoreFlag(getActivity())) {  //展示分数
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);

                    if (homeworkActivity.fromTag == 61) {
                        tvQuestion.setHtmlFromString(questionBean.getName(), false);
                    } else {
                        String score = StringUtils.formatNumber(questionBean.getScore()) + "分";
                        StringBuilder htmlBuilder = new StringBuilder();
                        htmlBuilder.append(String.format("<questionscore>%s</questionscore>", score)).append(position + 1 + "、" + questionBean.getName());
                        SpannableString contentBuilder = new SpannableString(htmlBuilder.toString());
                        tvQuestion.setText(contentBuilder);
                        tvQuestion.setHtmlFromString(htmlBuilder.toString(), false);
                    }
                    return false;
                }
            });
        } else {
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);

                    if (homeworkActivity.fromTag == 61) {
                        tvQuestion.setHtmlFromString(questionBean.getName(), false);
                    } else {
                        StringBuilder htmlBuilder = new StringBuilder();
                        htmlBuilder.append(position + 1 + "、" + questionBean.getName());
                        SpannableString contentBuilder = new SpannableString(htmlBuilder.toString());
                        tvQuestion.setText(contentBuilder);
                        tvQuestion.setHtmlFromString(htmlBuilder.toString(), false);
                    }

                    return false;
                }
            });
        }
    }

    /**
     * 从输入框同步答案到当前题目
     */
    public void syncAnswerFromInput() {
        // The trimmed text becomes myAnswer and is written into the activity's list entry, so
        // later reads through getCurrentQuestion see it.
        myAnswer = etAnswer.getText().toString().trim();
        QuestionListV2Bean question = getCurrentQuestion();
        if (question != null) {
            question.setMyAnswer(myAnswer);
        }
    }

    /**
     * 展示问题文本与文件列表
     */
    public void expandQuestion() {
        // The cached heights are restored with new params. rlQuestionType is shown again unless
        // fromTag is 61.
        rlQuestionType.setVisibility(homeworkActivity.fromTag == 61 ? View.GONE : View.VISIBLE);
        tvQuestion.setVisibility(View.VISIBLE);
        rvQuestionFile.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, questionTypeHeight);
        layoutParams.setMargins(0, questionTypeTopMargin, 0, 0);
        rlQuestionType.setLayoutParams(layoutParams);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tvQuestionHeight);
        layoutParams.setMargins(0, tvQuestionTopMargin, 0, 0);
        tvQuestion.setLayoutParams(layoutParams);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, answerHeight);
        layoutParams.setMargins(0, answerTopMargin, 0, 0);
        nsvAnswer.setLayoutParams(layoutParams);

        observeLayout(false);
    }

    @Override
    public void onImageClick(View sender, String url) {
        PhotoActivity.launchPhoto(getActivity(), url);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Syncs the input first, then lets the activity save this single answer by position. It does
     * nothing beyond the sync when the host is not a HomeworkDescActivity.
     */
    public void saveAnswer() {
        syncAnswerFromInput();
        if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
            ((HomeworkDescActivity) getActivity()).saveSingleAnswer(myAnswer, position);
        }
    }

    /**
     * 同步当前答案并交给页面保存
     */
    public void submitAnswer() {
        // Sends the current answer, the question and item ids, and the originally loaded answer,
        // so the activity receives both the old and new text.
        syncAnswerFromInput();
        if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
            ((HomeworkDescActivity) getActivity()).saveAnswerAndSync(myAnswer, questionBean.getQuestionsId(), questionBean.getItemId(), initialAnswer, position);
        }
    }


    /**
     * enable editing for the edit text
     *
     */
    public void enableEditing(EditText view) {
        // Focusability is the only thing restored here; the click listener cleared by
        // disableEditing is not set again.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    /**
     * 禁止编辑
     */
    public void disableEditing(EditText view) {
        // Without focus the field cannot get the keyboard, and clearing the click listener removes
        // any tap handling.
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        view.setOnClickListener(null);
    }

    public void scrollToAnswer() {
        // Uses the measured height of the answer area as the scroll target's Y offset.
        nsvEssay.smoothScrollTo(0, nsvAnswer.getMeasuredHeight());
    }

    /**
     * 当前fragment第一次展示
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        LogUtils.e("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }


    @Override
    public String getDescription() {
        // Fixed identifier returned for this fragment type.
        return "3";
    }

    /**
     * Collapses the header and question to zero height with one shared LayoutParams instance;
     * nsvAnswer keeps its params. observeLayout(true) then recomputes the threshold from
     * nsvAnswer's measured height.
     */
    public void collapseQuestion() {
        rlQuestionType.setVisibility(View.GONE);
        tvQuestion.setVisibility(View.GONE);
        rvQuestionFile.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        rlQuestionType.setLayoutParams(layoutParams);

        tvQuestion.setLayoutParams(layoutParams);  //以这种形式隐藏下

        observeLayout(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before readArguments, which reads homeworkActivity.fromTag.
        homeworkActivity = (HomeworkDescActivity) getActivity();
        // readArguments fills answerFiles and questionBean, so it has to run before setupFileList
        // and updateViewState use them.
        readArguments();
        setupFileList();
        setupListeners();
        updateViewState();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_examination_essay_question_desc;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat click is still reported to the tracking helper, but it does not open the
        // full-screen editor.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.iv_full_screen) {
            Intent intent = new Intent(getActivity(), AnswerQuestionActivity.class);
            // The current untrimmed text is passed to AnswerQuestionActivity together with fromTag
            // 42.
            intent.putExtra("answerContentFlag", etAnswer.getText().toString());
            intent.putExtra("fromTag", 42);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.no_anim);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> tip) {

        // Event 8 reloads the answer from the activity's list and reapplies the view state. Event
        // 34 only rechecks the tip against the current input.
        if (tip.getEventType() == 8) {

            QuestionListV2Bean question = getCurrentQuestion();
            if (question != null) {
                // loadAnswerFromBean sets myAnswer again, and also initialAnswer, before
                // truncating.
                myAnswer = question.getMyAnswer();
                loadAnswerFromBean();
                updateViewState();
            }
        } else if (tip.getEventType() == 34) {
            checkMinWords(etAnswer.getText().toString(), answerFiles);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        visibleFlag = visible;
        // On hide, the keyboard is closed and the answer is submitted. On show, the layout is
        // observed again to recompute the full-screen threshold.
        if (!visible)  {
            hideKeyboard(etAnswer);
            submitAnswer();
        } else {
            observeLayout(false);
        }
    }
}
