/*
 * Shows one free-text exam question inside the paging ExaminationDescV2Activity, with a typed
 * answer box when the question state allows editing and the score, explanation and right answer in
 * review states. onActivityCreated runs readArguments, setupFileList, setupListeners and then
 * updateView, in that order. The answer text is read from the host activity's questions list at
 * this fragment's position, and saveAnswer writes it back there whenever the fragment stops being
 * visible. Layout sizes captured in readArguments let hideAnswerLayout and restoreLayout switch
 * the answer box between full and normal size. After each layout, LayoutListener and
 * ScrollRunnable recompute editHeight, which decides whether the full-screen button shows.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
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
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ExamTodoV2Bean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import app.util.StringUtils;
import app.util.EventBusUtils;
import app.util.EmojiFilter;
import app.util.ClickUtils;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import http.OnItemClickListener;

import app.input.MaxLengthFilter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 考试描述，主观题
 */
@BindEventBus
public class ExaminationEssayQuestionDescV2Fragment extends ExaminationBaseDescFragment
        implements View.OnClickListener, HtmlTextView.OnImageClickListener {
    @BindView(com.zalvodex.guorentong.myapplication.R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_question_num)
    public TextView tvQuestionNum;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_question_type)
    public TextView tvQuestionType;

    @BindView(com.zalvodex.guorentong.myapplication.R.id.ll_answer)
    public LinearLayout llAnswer;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.iv_full_screen)
    public ImageView ivFullScreen;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.et_answer)
    public EditText etAnswer;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_answer)
    public TextView tvAnswer;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_question)
    public HtmlTextView tvQuestion;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.rv_question_file)
    public RecyclerView rvQuestionFile;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.nsv_essay)
    public NestedScrollView nsvEssay;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_score)
    public TextView tvScore;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.rl_analy)
    public RelativeLayout rlAnaly;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_explain)
    public HtmlTextView tvExplain;

    @BindView(com.zalvodex.guorentong.myapplication.R.id.rl_right_answer)
    public RelativeLayout rlRightAnswer;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_right_answer_key)
    public TextView tvRightAnswerKey;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_right_answer)
    public HtmlTextView tvRightAnswer;

    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public LinearLayoutManager layoutManager;
    public List<Object> items = new ArrayList<>();
    public ArrayList<AnswerFilesV2Bean> myAnswerList;

    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_min_words)
    public TextView tvMinWords;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_file_tips)
    public TextView tvFileTips;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_word_number_tips)
    public TextView tvWordNumberTips;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.nsv_answer)
    public NestedScrollView nsvAnswer;
    /**
     * Built only by setupFileList, and only when myAnswerList has entries; otherwise it stays
     * null.
     */
    public EssayQuestionFileV2Intermediary fileIntermediary;

    /**
     * The default 48 falls into the editable branch of updateView; readArguments replaces it with
     * the "questionState" argument, which also defaults to 48.
     */
    public int questionState = 48;  // 题目状态
    /**
     * Only matters in state 51: 0 shows the analysis block with explanation and right answer, 2
     * shows the block without them, and any other value hides it.
     */
    public int displayState = -1;  // 是否显示解析和答案
    public QuestionListV2Bean questionBean;  // 当前问题
    public String explain; // 解析内容
    public String rightAnswer; // 正确答案内容
    public double typeTotalScore;    // 当前题型总的分数
    public String typeName;    //   当前题型名称
    /**
     * Holds the answer as last read from the host list, before any truncation; saveAnswer passes
     * it to saveSingleAnswer next to the new text.
     */
    public String savedAnswer; // 已经保存的答案
    /**
     * Trimmed to MAX_ANSWER_LENGTH after every load, so an answer of 10,500 characters is shown as
     * its first 10,000.
     */
    public String myAnswer; // 我的答案
    public int position;   // 当前问题的位置
    public int totalNum;   // 当前问题的总数
    public int spareValue;
    public int extraValue;
    /**
     * The six size fields below are copied once in readArguments from the XML layout params, so
     * restoreLayout can undo the zero and match_parent sizes set by hideAnswerLayout.
     */
    public int rlQuestionTypeHeight;   // 问答题题型布局
    public int rlQuestionTypeMargin;
    public int tvQuestionHeight;   // 问答题题目布局
    public int tvQuestionMargin;
    public int nsvAnswerHeight;   // 问答题答案布局
    public int nsvAnswerMargin;
    /**
     * Must be set before readArguments and bindQuestionText run, because both read its fromTag.
     */
    public ExaminationDescV2Activity descActivity;
    public ExamTodoV2Bean.DataBean.ItemBean examItem;
    public boolean visibleToUser = false;
    /**
     * Only the value 0 turns on the minimum-word hint and the short-answer warning in
     * checkMinWords.
     */
    public int autoReview = 1;
    public int wordsNum = 0;
    /**
     * Stays 0 until ScrollRunnable measures it; while it is 0, afterTextChanged skips the
     * full-screen button check.
     */
    public int editHeight; // 输入框高度
    public View rootView;  // 根布局

    /**
     * Caps answers loaded from the host list (by substring) and typed input (by MaxLengthFilter),
     * and is the right side of the counter, e.g. "37/10000".
     */
    public static final int MAX_ANSWER_LENGTH = 10000;

    /**
     * Packs every value into the argument Bundle. readArguments reads every key except
     * "questionMyAnswer"; the answer text comes from the host activity's question list instead.
     */
    public static ExaminationEssayQuestionDescV2Fragment newInstance(Context context, QuestionListV2Bean questionBean, int position,
                                                                     int totalNum, int questionState, double typeTotalScore,
                                                                     String typeName, String myAnswer, ArrayList<AnswerFilesV2Bean> questionMyAnswerList, int displayState,
                                                                     ExamTodoV2Bean.DataBean.ItemBean examItemBean) {

        ExaminationEssayQuestionDescV2Fragment fragment = new ExaminationEssayQuestionDescV2Fragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("totalNum", totalNum);
        args.putInt("questionState", questionState);
        args.putDouble("typeTotalScore", typeTotalScore);
        args.putString("typeName", typeName);
        args.putParcelable("questionBean", questionBean);
        args.putString("questionMyAnswer", myAnswer);
        args.putParcelableArrayList("questionMyAnswerList", questionMyAnswerList);
        args.putParcelable("examItemBean", examItemBean);
        args.putInt("displayState", displayState);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 设置监听器
     */
    private void setupListeners() {
        ivFullScreen.setOnClickListener(this);
    }

    /**
     * 获取当前所需要的问题
     */
    private QuestionListV2Bean getCurrentQuestion() {
        // Returns null when the fragment is detached, the host list is null, or position is
        // outside it, such as the -1 that readArguments uses when the argument is absent. The cast
        // assumes the host is ExaminationDescV2Activity.
        ArrayList<QuestionListV2Bean> questions = getActivity() == null ? null :
                ((ExaminationDescV2Activity) getActivity()).questions;

        if (questions != null && position >= 0 && questions.size() > position) {
            return questions.get(position);
        }

        return null;
    }

    /**
     * 隐藏软键盘
     */
    private void hideInputMethod(EditText editText) {
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 获取答案
     */
    private void loadAnswer() {
        // When no question is found, myAnswer and savedAnswer keep their earlier values.
        // savedAnswer is assigned before the cut below, so it keeps the full text while myAnswer
        // is trimmed.
        QuestionListV2Bean questionListV2Bean = getCurrentQuestion();
        if (questionListV2Bean != null) {
            savedAnswer = myAnswer = questionListV2Bean.getMyAnswer();
        }

        if (myAnswer != null && myAnswer.length() > MAX_ANSWER_LENGTH) {
            myAnswer = myAnswer.substring(0, MAX_ANSWER_LENGTH);
        }
    }

    /**
     * 更新界面
     */
    @SuppressLint("StringFormatMatches")
    private void updateView() {
        // When there is an answer, etAnswer is filled 100 ms later through a Handler on the
        // calling thread, and checkMinWords then runs on that text, while tvAnswer is set at once.
        // With no answer, checkMinWords(null) can show the warning straight away.
        if (!StringUtils.isEmpty(myAnswer)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    etAnswer.setText(myAnswer);
                    checkMinWords(myAnswer);
                }
            }, 100);

            tvAnswer.setText(myAnswer);
        }else {
            checkMinWords(null);
        }
        // updateView runs after readArguments, so for autoReview 0 this hint replaces the plain
        // "请输入内容" hint set there.
        if (0 == autoReview) {
            etAnswer.setHint("请输入内容，不少于" + wordsNum + "字");
        }

        // 48、53：输入框可编辑
        if (questionState == 48 ||
                questionState == 53) {

            // Editable states show the scrollable input, counter and full-screen button, and hide
            // the read-only text and the analysis block.
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.GONE);
            nsvAnswer.setVisibility(View.VISIBLE);
            tvWordNumberTips.setVisibility(View.VISIBLE);
            ivFullScreen.setVisibility(View.VISIBLE);

            tvFileTips.setVisibility(View.GONE);
            enableEditing(etAnswer);
        } else if (questionState == 49) {
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.VISIBLE);

            tvFileTips.setVisibility(View.GONE);
            ivFullScreen.setVisibility(View.GONE);

            nsvAnswer.setVisibility(View.GONE);
            tvWordNumberTips.setVisibility(View.GONE);
            disableEditing(etAnswer);

            if(StringUtils.isEmpty(myAnswer)) {
                tvAnswer.setVisibility(View.GONE);
            }else {
                tvAnswer.setVisibility(View.VISIBLE);
            }
        } else if (questionState == 51) {
            // This sets rlResultAnalysis and rlRightAnswer, but the explanation and right-answer
            // checks further down set them again, so an empty explanation still hides its block
            // here.
            if(displayState == 0){
                rlAnaly.setVisibility(View.VISIBLE);
                rlResultAnalysis.setVisibility(View.VISIBLE);
                rlRightAnswer.setVisibility(View.VISIBLE);
            }else if(displayState == 2){
                rlAnaly.setVisibility(View.VISIBLE);
                rlResultAnalysis.setVisibility(View.GONE);
                rlRightAnswer.setVisibility(View.GONE);
            }else {
                rlAnaly.setVisibility(View.GONE);
            }

            nsvAnswer.setVisibility(View.GONE);
            tvWordNumberTips.setVisibility(View.GONE);
            tvFileTips.setVisibility(View.GONE);
            ivFullScreen.setVisibility(View.GONE);

            disableEditing(etAnswer);
            if(StringUtils.isEmpty(myAnswer)) {
                tvAnswer.setVisibility(View.GONE);
            }else {
                tvAnswer.setVisibility(View.VISIBLE);
            }
        } else {
            // Every other state is read-only like 49 and shows no analysis block.
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.VISIBLE);
            tvFileTips.setVisibility(View.GONE);
            ivFullScreen.setVisibility(View.GONE);
            nsvAnswer.setVisibility(View.GONE);
            tvWordNumberTips.setVisibility(View.GONE);
            disableEditing(etAnswer);
            if(StringUtils.isEmpty(myAnswer)) {
                tvAnswer.setVisibility(View.GONE);
            }else {
                tvAnswer.setVisibility(View.VISIBLE);
            }
        }
        // Assumes questionBean is non-null; readArguments already dereferences it.
        String score = StringUtils.formatNumber(questionBean.getMyScore());
        tvScore.setText(String.format(getString(com.zalvodex.guorentong.myapplication.R.string.exam_score_1), score));

        // 解析内容
        if (StringUtils.isEmpty(explain)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            // The explanation block is shown only for displayState 0; other values hide it even
            // when the text exists.
            if (displayState == 0) {
                rlResultAnalysis.setVisibility(View.VISIBLE);
            } else {
                rlResultAnalysis.setVisibility(View.GONE);
            }

            tvExplain.setOnImageClickListener(this);
            // The HTML is rendered on the first pre-draw pass, and the listener removes itself so
            // it runs once. Returning false cancels that pass, so the next frame draws the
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
        if (StringUtils.isEmpty(rightAnswer)) {
            rlRightAnswer.setVisibility(View.GONE);
            tvRightAnswer.setText("暂无");
        } else {
            // Same rule as the explanation: the right answer is visible only for displayState 0.
            if (displayState == 0) {
                rlRightAnswer.setVisibility(View.VISIBLE);
            } else {
                rlRightAnswer.setVisibility(View.GONE);
            }

            tvRightAnswer.setOnImageClickListener(this);
            // Deferred to the first pre-draw in the same way as the explanation, so the text is
            // rendered once.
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
     * 文件展示
     */
    private void setupFileList() {
        // With a null or empty list the RecyclerView gets no adapter and shows nothing.
        if (myAnswerList != null && myAnswerList.size() > 0) {
            layoutManager = new LinearLayoutManager(getActivity());
            fileIntermediary = new EssayQuestionFileV2Intermediary(getActivity(), myAnswerList);
            rvQuestionFile.setLayoutManager(layoutManager);
            headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, fileIntermediary);
            rvQuestionFile.setAdapter(headerFooterAdapter);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            rvQuestionFile.setHasFixedSize(true);
            rvQuestionFile.setNestedScrollingEnabled(false);

            fileIntermediary.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Rapid repeat taps are dropped before any file is opened.
                    if (ClickUtils.isFastClick()) return;
                    // Adapter positions count header rows, so with one header a tap on adapter
                    // position 1 opens myAnswerList entry 0.
                    AnswerFilesV2Bean answerFileV2Bean = myAnswerList.get(position - headerFooterAdapter.getHeaderCount());
                    StringUtils.getInstance().openFile(getActivity(), answerFileV2Bean.getFileUrl());
                }
            });
        }
    }

    /**
     * 读取参数
     */
    @SuppressLint("StringFormatMatches")
    private void readArguments() {
        // Assumes arguments were set, as newInstance does; a null Bundle fails on the next line.
        Bundle arguments = getArguments();
        position = arguments.getInt("position", -1);
        displayState = arguments.getInt("displayState", -1);
        totalNum = arguments.getInt("totalNum", -1);
        typeTotalScore = arguments.getDouble("typeTotalScore", -1);
        typeName = arguments.getString("typeName", "问答题");

        // The answer is taken from the host list, so position has to be read first.
        QuestionListV2Bean questionListV2Bean = getCurrentQuestion();
        if (questionListV2Bean != null)
            savedAnswer = myAnswer = questionListV2Bean.getMyAnswer();

        questionState = arguments.getInt("questionState", 48);
        questionBean = arguments.getParcelable("questionBean");
        myAnswerList = arguments.getParcelableArrayList("questionMyAnswerList");
        examItem = arguments.getParcelable("examItemBean");
        if (examItem != null) {
            autoReview = examItem.getAutoReview();
            wordsNum = examItem.getWordsNum();
        }

        // questionBean must be present in the arguments; a null value fails here.
        explain = questionBean.getAnserExplain();
        rightAnswer = questionBean.getRightAnswers();

        if (myAnswer != null && myAnswer.length() > MAX_ANSWER_LENGTH) {
            myAnswer = myAnswer.substring(0, MAX_ANSWER_LENGTH);
        }

        tvMinWords.setVisibility(View.GONE);

        // 隐藏顶部布局
        settingTopLayout.setVisibility(View.GONE);
        // Removes the padding so the question content starts at the edge of the page.
        llAllLayout.setPadding(0, 0, 0, 0);
        // 来源为 61 时不显示题型栏
        if (descActivity.fromTag == 61) {
            rlQuestionType.setVisibility(View.GONE);
        } else {
            rlQuestionType.setVisibility(View.VISIBLE);
        }

        // 设置当前题号和总数
        String questionNumFormat = String.format(getActivity().getString(com.zalvodex.guorentong.myapplication.R.string.exercise_problems), position + 1, totalNum);

        // 设置数字颜色
        int end = questionNumFormat.indexOf("/");
        // The color span covers every character before the first "/", so the current question
        // number is styled differently from the total.
        SpannableStringBuilder builder = new SpannableStringBuilder(questionNumFormat);
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(com.zalvodex.guorentong.myapplication.R.color.color_333333));
        builder.setSpan(yellowSpan, 0, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(builder);

        // The title includes the type's total score only when the user's score flag is on.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            String typeScore = StringUtils.formatNumber(typeTotalScore);
            tvQuestionType.setText(String.format(getString(com.zalvodex.guorentong.myapplication.R.string.questions_and_answers_question_total_score_2_v2), typeName, typeScore));
        } else {
            tvQuestionType.setText(String.format(getString(com.zalvodex.guorentong.myapplication.R.string.questions_and_answers_question_total_score_1_no_score), typeName));
        }

        // These read the XML values through the layout params, so they are valid before
        // measurement; the casts require each view's parent to be a LinearLayout.
        rlQuestionTypeHeight = rlQuestionType.getLayoutParams().height;
        rlQuestionTypeMargin = ((LinearLayout.LayoutParams) rlQuestionType.getLayoutParams()).topMargin;
        tvQuestionHeight = tvQuestion.getLayoutParams().height;
        tvQuestionMargin = ((LinearLayout.LayoutParams) tvQuestion.getLayoutParams()).topMargin;
        nsvAnswerHeight = nsvAnswer.getLayoutParams().height;
        nsvAnswerMargin = ((LinearLayout.LayoutParams) nsvAnswer.getLayoutParams()).topMargin;

        // The question text is rendered on the next pre-draw, and a one-shot listener is
        // registered to measure the answer box after the next layout.
        bindQuestionText();
        addLayoutListener(false);

        // 过滤  emoji 表符
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (EmojiFilter.EMOJI_PATTERN.matcher(source).find()) {
                    StringUtils.showToast(getActivity(), getString(com.zalvodex.guorentong.myapplication.R.string.no_support_emoji));
                    return "";
                }
                return null;
            }
        };
        etAnswer.setHint("请输入内容");
        // The emoji filter runs first, then MaxLengthFilter limits the total to MAX_ANSWER_LENGTH
        // and shows the formatted limit message.
        etAnswer.setFilters(new InputFilter[]{emojiFilter, new MaxLengthFilter(getActivity(), MAX_ANSWER_LENGTH, String.format(getString(com.zalvodex.guorentong.myapplication.R.string.exam_essay_question_content_input_max), MAX_ANSWER_LENGTH))});
        etAnswer.addTextChangedListener(new TextWatcher() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable s) {
                // Counter, button and warning updates happen only in the editable states 48 and
                // 53.
                if (questionState == 48 ||
                        questionState == 53) {
                    // answer input ui update
                    if (etAnswer.getLayout() != null && editHeight > 0) {
                        // The button is shown and enabled only when the text layout is taller than
                        // the measured box; INVISIBLE keeps its space in the layout.
                        if (etAnswer.getLayout().getHeight() > editHeight) {
                            ivFullScreen.setVisibility(View.VISIBLE);
                            ivFullScreen.setEnabled(true);
                        } else {
                            ivFullScreen.setVisibility(View.INVISIBLE);
                            ivFullScreen.setEnabled(false);
                        }
                    }
                    // The count uses trimmed text, so "  ab " shows "2/10000".
                    CharSequence temp = s.toString().trim();
                    if (temp.length() == 0) {
                        tvWordNumberTips.setText("0/" + MAX_ANSWER_LENGTH);
                    } else {
                        tvWordNumberTips.setText(temp.length() + "/" + MAX_ANSWER_LENGTH);
                    }
                    checkMinWords(String.valueOf(temp));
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
     * Does nothing once the fragment is detached or not added. With autoReview 0 and wordsNum 200,
     * text of 150 characters or null content shows the label, but only if the host activity's
     * warningShown flag is already set.
     */
    private void checkMinWords(String content) {
        if (getActivity() == null) return;
        if (!isAdded()) return;
        if (0 == autoReview) {
            if (null == content || wordsNum > content.length()) {
                if (((ExaminationDescV2Activity) getActivity()).warningShown) {
                    tvMinWords.setVisibility(View.VISIBLE);
                    tvMinWords.setText("问答题要求不少于" + wordsNum + "字");
                }
            }
        }
    }

    /**
     * 监听根布局，布局完成后刷新输入框高度
     */
    private void addLayoutListener(boolean removeEdit) {
        // Each call attaches a new LayoutListener to the activity content view, which removes
        // itself after its first global layout. The flag chooses how editHeight is found: true
        // measures the live answer box, false uses the stored XML height.
        rootView = getActivity().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, removeEdit));
    }

    /**
     * 绑定题目文本
     */
    private void bindQuestionText() {
        // Both branches render on the first pre-draw. When fromTag is 61 only the question name is
        // shown; otherwise the name is prefixed with the question number and "、".
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            // 显示分数
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);

                    if (descActivity.fromTag == 61) {
                        tvQuestion.setHtmlFromString(questionBean.getName(), false);
                    } else {
                        // The HTML starts with a questionscore tag holding the formatted score
                        // plus "分", followed by the numbered name, e.g. position 0 gives "1、"
                        // before the name.
                        String questionScore = (StringUtils.formatNumber(questionBean.getScore())) + "分";
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(String.format("<questionscore>%s</questionscore>", questionScore));
                        stringBuilder.append((position + 1) + "、" + questionBean.getName());
                        SpannableString ss = new SpannableString(stringBuilder.toString());
                        // The plain SpannableString is shown first and then replaced by the HTML
                        // rendering on the next line.
                        tvQuestion.setText(ss);
                        tvQuestion.setHtmlFromString(stringBuilder.toString(), false);
                    }

                    return false;
                }
            });
        } else {
            // 不显示分数
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);

                    if (descActivity.fromTag == 61) {
                        tvQuestion.setHtmlFromString(questionBean.getName(), false);
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(position + 1 + "、" + questionBean.getName());
                        SpannableString ss = new SpannableString(stringBuilder.toString());
                        tvQuestion.setText(ss);
                        tvQuestion.setHtmlFromString(stringBuilder.toString(), false);
                    }

                    return false;
                }
            });
        }
    }

    /**
     * 隐藏软键盘
     */
    private void closeKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏题目区域，答案区域全屏
     */
    public void hideAnswerLayout() {
        // Hidden views also get zero-height params so they take no space while the answer box
        // fills the page.
        rlQuestionType.setVisibility(View.GONE);
        tvQuestion.setVisibility(View.GONE);
        rvQuestionFile.setVisibility(View.GONE);

        // 隐藏部分控件
        LinearLayout.LayoutParams rl_menu_pp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        rlQuestionType.setLayoutParams(rl_menu_pp);
        tvQuestion.setLayoutParams(rl_menu_pp);


        // 全屏输出
        LinearLayout.LayoutParams nsvAnswerPp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nsvAnswer.setLayoutParams(nsvAnswerPp);

        // true makes ScrollRunnable measure the real full-size box for editHeight.
        addLayoutListener(true);
    }

    /**
     * 恢复题目区域
     */
    public void restoreLayout() {
        // The type bar returns only when fromTag is not 61, matching readArguments.
        rlQuestionType.setVisibility(descActivity.fromTag == 61 ? View.GONE : View.VISIBLE);
        tvQuestion.setVisibility(View.VISIBLE);
        rvQuestionFile.setVisibility(View.VISIBLE);

        // 恢复部分控件
        LinearLayout.LayoutParams rl_menu_pp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rlQuestionTypeHeight);
        rl_menu_pp.setMargins(0, rlQuestionTypeMargin, 0, 0);
        rlQuestionType.setLayoutParams(rl_menu_pp);
        LinearLayout.LayoutParams tv_menu_pp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tvQuestionHeight);
        tv_menu_pp.setMargins(0, tvQuestionMargin, 0, 0);
        tvQuestion.setLayoutParams(tv_menu_pp);


        // 恢复答案区域高度
        LinearLayout.LayoutParams nsvAnswerPp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nsvAnswerHeight);
        nsvAnswerPp.setMargins(0, nsvAnswerMargin, 0, 0);
        nsvAnswer.setLayoutParams(nsvAnswerPp);

        // false makes ScrollRunnable use the stored XML height for editHeight again.
        addLayoutListener(false);
    }

    /**
     * 允许编辑
     */
    public void enableEditing(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    /**
     * 关闭编辑
     */
    public void disableEditing(EditText editText) {
        // Taking focus away blocks typing and the keyboard, and the click listener is cleared as
        // well.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setOnClickListener(null);
    }

    /**
     * 滚动到答案
     */
    public void scrollToAnswer() {
        nsvEssay.smoothScrollTo(0, nsvAnswer.getMeasuredHeight());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Has to come before readArguments, which reads descActivity.fromTag.
        descActivity = (ExaminationDescV2Activity) getActivity();

        readArguments();

        setupFileList();

        // 设置监听器
        setupListeners();

        updateView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Fast repeat taps are still reported to the tracking helper before returning, so each
        // exit path reports the click once.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int i = v.getId();
        if (i == com.zalvodex.guorentong.myapplication.R.id.iv_full_screen) {
            // Opens AnswerQuestionActivity with the current text and fromTag 42, using a fade-in
            // transition.
            Intent intent = new Intent(getActivity(), AnswerQuestionActivity.class);
            intent.putExtra("answerContentFlag", etAnswer.getText().toString());
            intent.putExtra("fromTag", 42);
            startActivity(intent);
            getActivity().overridePendingTransition(com.zalvodex.guorentong.myapplication.R.anim.fade_in, com.zalvodex.guorentong.myapplication.R.anim.no_anim);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onImageClick(View view, String url) {
        // Image taps in the question, explanation or right answer are sent on EventBus as event
        // type 14 carrying the image URL.
        EventBusUtils.post(new EventMessage<>(14, url));
    }

    /**
     * save edit text answer
     */
    public void saveAnswer() {
        // Trims the text, writes it into the host list entry through getCurrentQuestion and again
        // by position, pushes the list back with setQuestions, and then calls saveSingleAnswer
        // with the new text and the earlier savedAnswer. savedAnswer itself is not changed here.
        myAnswer = etAnswer.getText().toString().trim();
        QuestionListV2Bean questionListV2Bean = getCurrentQuestion();
        if (questionListV2Bean != null)
            questionListV2Bean.setMyAnswer(myAnswer);
        ((ExaminationDescV2Activity) getActivity()).questions.get(position).setMyAnswer(myAnswer);
        ((ExaminationDescV2Activity) getActivity()).setQuestions(((ExaminationDescV2Activity) getActivity()).questions);
        ((ExaminationDescV2Activity) getActivity()).saveSingleAnswer(questionBean.getQuestionsId(), questionBean.getItemId(), myAnswer, savedAnswer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> event) {
        if (event.getEventType() == 8) {
            QuestionListV2Bean questionListV2Bean = getCurrentQuestion();
            if (questionListV2Bean != null) {
                myAnswer = questionListV2Bean.getMyAnswer();
                loadAnswer();
                updateView();
            }
        } else if (event.getEventType() == 34) {
            checkMinWords(etAnswer.getText().toString());
        }
    }

    @Override
    public int getContentLayoutId() {
        return com.zalvodex.guorentong.myapplication.R.layout.fragment_examination_essay_question_v2_desc;
    }

    @Override
    public String getDescription() {
        return "3";
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Becoming visible re-measures the answer box. Becoming hidden closes the keyboard and
        // saves the answer, so moving to another page keeps what was typed.
        super.onVisibilityChanged(isVisible);
        visibleToUser = isVisible;
        if (isVisible) {
            addLayoutListener(false);
        } else {
            hideInputMethod(etAnswer);
            saveAnswer();
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        LogUtils.e("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }
}
