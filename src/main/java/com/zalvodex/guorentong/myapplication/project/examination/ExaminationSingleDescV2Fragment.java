/*
 * Shows one single-choice exam question as a page hosted by ExaminationDescV2Activity. It reads
 * the question, its position and display flags from the arguments, then renders the numbered title
 * and the explanation as HTML and lists the options in a RecyclerView wrapped by a header/footer
 * adapter. In states 48 and 53, tapping an option records its id and, after 500 ms, asks the
 * activity to move to the next page if the pager is idle. The answer is kept both here and in the
 * activity's questions list at this position: hiding the fragment writes it back, and event type 8
 * reloads it. onActivityCreated must read the arguments before building the list or the result
 * views, since both use the fields those arguments fill.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2Bean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import com.google.gson.reflect.TypeToken;

import app.util.EventBusUtils;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the image-click listener for both HTML text views; onImageClick forwards each
 * tapped image URL as an EventBus message.
 */
@BindEventBus
public class ExaminationSingleDescV2Fragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener {

    /**
     * The view fields are filled by the generated _ViewBinding class and set back to null by its
     * unbind, so they are only usable while bound.
     */
    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;

    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;

    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;

    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;


    @BindView(R.id.rv_answer)
    public RecyclerView rvAnswer;


    @BindView(R.id.iv_question_result)
    public ImageView ivQuestionResult;

    @BindView(R.id.tv_question_state)
    public TextView tvQuestionState;

    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;

    @BindView(R.id.tv_right_result)
    public TextView tvRightResult;


    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;


    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;


    @BindView(R.id.tv_score)
    public TextView tvScore;

    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;

    @BindView(com.zalvodex.guorentong.myapplication.R.id.nsv)
    public NestedScrollView nsv;


    /**
     * Zero-based index into the activity's questions list. It is shown as position + 1, passed to
     * goToNextQuestion and used as the save slot; it is -1 when the argument is missing.
     */
    public int position;
    public int totalNum;
    public double typeTotalScore;
    public String typeName;
    /**
     * Defaults to 48, the same default readArguments uses. States 48 and 53 allow tapping an
     * option, state 51 may show the analysis block, and any other state hides it.
     */
    public int questionState = 48;

    public List<AnswersV2Bean> answers;
    public QuestionListV2Bean questionBean;
    /**
     * Holds the option id from AnswersV2Bean.getId(), not a row index; saveAnswer stores it only
     * when it is non-empty.
     */
    public String selectedAnswer;//当前选中的答案
    /**
     * JSON array of strings, parsed with a List<String> TypeToken into userAnswers; for example a
     * value of ["x"] gives the selection "x".
     */
    public String myAnswersStr;//保存上一次存入的答案
    /**
     * The answer string as first loaded from the activity; saveSingleAnswer receives it together
     * with the new string.
     */
    public String initialAnswerStr;
    public String rightAnswer;
    public String questionsId;
    /**
     * Handed to the adapter at construction; parsing can replace it with null, which every reader
     * here checks for.
     */
    public List<String> userAnswers = new ArrayList<>();//我的答案
    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public SingleAnswerV2Intermediary answerAdapter;
    public String rightAnswersStr;
    public List<String> rightAnswerList;
    /**
     * Letter for the first option whose isAnswer is "0"; it stays null when no option matches.
     */
    public String rightOption;
    public String explain;


    public int extraState;

    /**
     * Selects the right or error icon in showResult, and whether the full score or getMyScore is
     * shown.
     */
    public boolean correctFlag = true;

    /**
     * Only read in state 51: 0 shows the analysis with the right result, 2 shows the block without
     * them, and other values hide it.
     */
    public int displayState = -1;

    /**
     * Every value goes into the arguments bundle under keys that readArguments reads back, so the
     * fragment can be rebuilt from the bundle alone; questionsBean must be Parcelable to be
     * stored.
     */
    public static ExaminationSingleDescV2Fragment newInstance(Context context, QuestionListV2Bean questionsBean,
                                                              int position, int totalNum, int questionState,
                                                              double typeTotalScore, String typeName, String myAnswersStr, boolean correctFlag, int displayState) {
        ExaminationSingleDescV2Fragment fragment = new ExaminationSingleDescV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("totalNum", totalNum);
        bundle.putInt("questionState", questionState);
        bundle.putDouble("typeTotalScore", typeTotalScore);
        bundle.putParcelable("questionBean", questionsBean);
        bundle.putString("questionMyAnswer", myAnswersStr);
        bundle.putString("typeName", typeName);
        bundle.putBoolean("questionCorrectFlag", correctFlag);
        bundle.putInt("displayState", displayState);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_examination_single_desc;
    }


    /**
     * Must run after readArguments, because the adapter is built from the answers, questionState
     * and userAnswers that it sets. Change notices go through the header/footer wrapper, not the
     * inner adapter.
     */
    private void setupAnswerList() {
        layoutManager = new LinearLayoutManager(getActivity());
        answerAdapter = new SingleAnswerV2Intermediary(getActivity(), answers, questionState, userAnswers);
        rvAnswer.setLayoutManager(layoutManager);
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, answerAdapter);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        rvAnswer.setNestedScrollingEnabled(false);
        answerAdapter.setOnItemClickListener(new SingleAnswerV2Intermediary.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AnswersV2Bean answersV2Bean, int position2) {
                // Taps are ignored in every state except 48 and 53, so in review states the
                // selection cannot change.
                if (questionState == 48 || questionState == 53) {
                    //单选
                    answerAdapter.setSelectedPosition(position2);
                    // Stores the option's id; for example, tapping the third row stores
                    // answers.get(2).getId().
                    selectedAnswer = answers.get(position2).getId();
                    answerAdapter.setSelectedAnswer(selectedAnswer);
                    headerFooterAdapter.notifyDataSetChanged();
                    // 跳到下一题
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && ((ExaminationDescV2Activity) getActivity()).pageScrollState == 0) {//静止

                                ((ExaminationDescV2Activity) getActivity()).vpExamination.setNoScroll(false);
                                ((ExaminationDescV2Activity) getActivity()).goToNextQuestion(position);


                            }

                        }
                    }, 500);
                }
            }
        });

        rvAnswer.setAdapter(headerFooterAdapter);
    }

    /**
     * @function 参数读取和页面展示
     */
    @SuppressLint("StringFormatMatches")
    private void readArguments() {
        Bundle bundle = getArguments();
        position = bundle.getInt("position", -1);
        totalNum = bundle.getInt("totalNum", -1);
        typeTotalScore = bundle.getDouble("typeTotalScore", -1);
        typeName = bundle.getString("typeName", "单选题");
        questionState = bundle.getInt("questionState", 48);
        questionBean = bundle.getParcelable("questionBean");

        correctFlag = bundle.getBoolean("questionCorrectFlag", true);
        displayState = bundle.getInt("displayState", -1);


        questionsId = questionBean.getQuestionsId();
        answers = questionBean.getAnswers();
        rightAnswersStr = questionBean.getRightAnswers();
        explain = questionBean.getAnserExplain();

        // The saved answer comes from the activity's list at this position, not from the bundle,
        // so the latest in-memory answer wins. If there is no such entry, myAnswersStr stays null.
        QuestionListV2Bean questionListBean = getCurrentQuestion();
        if (null != questionListBean) {
            myAnswersStr = questionListBean.getMyAnswer();
            initialAnswerStr = myAnswersStr;
        }

        LogUtils.e("initView", "myAnswersStr-----" + myAnswersStr);

        Type type = new TypeToken<List<String>>() {
        }.getType();


        // 正确选项转为字母 A、B、C…
        for (int j = 0; j < answers.size(); j++) {
            if (StringUtils.isEqual(answers.get(j).getIsAnswer(), "0")) {
                int position = j + 65;
                rightOption = "" + (char) position;
                break;
            }
        }

        userAnswers = JsonUtil.fromJsonType(myAnswersStr, type);
        rightAnswerList = JsonUtil.fromJsonType(rightAnswersStr, type);

        // Only the first element is used as the current selection, since a single-choice question
        // keeps one answer.
        if (userAnswers != null && userAnswers.size() > 0) {
            selectedAnswer = userAnswers.get(0);
        }

        if (rightAnswerList != null && rightAnswerList.size() > 0) {
            rightAnswer = rightAnswerList.get(0);
        }


        llAllLayout.setVisibility(View.GONE);
        settingTopLayout.setPadding(0, 0, 0, 0);

        // The score flag chooses the header format, with or without the type's total score.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.single_question_total_score_2_v2), typeName, StringUtils.formatNumber(typeTotalScore)));

        } else {
            tvQuestionType.setText(String.format(getString(R.string.single_question_total_score_1_no_score), typeName));
        }

        // The text before the first "/" is coloured color_333333, so the formatted string must
        // contain "/"; otherwise indexOf returns -1 and the span range is invalid.
        String numStr = String.format(getActivity().getString(R.string.exercise_problems),
                position + 1, totalNum);
        int pos = numStr.indexOf("/");
        SpannableStringBuilder style = new SpannableStringBuilder(numStr);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, pos,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(style);

        setQuestionTitle();

        if (questionState == 48) {
            rlAnaly.setVisibility(View.GONE);
        } else if (questionState == 49) {
            rlAnaly.setVisibility(View.GONE);
        } else if (questionState == 51) {
            if (displayState == 0) {
                rlAnaly.setVisibility(View.VISIBLE);
                rlResultAnalysis.setVisibility(View.VISIBLE);
                tvRightResult.setVisibility(View.VISIBLE);
            } else if (displayState == 2) {
                rlAnaly.setVisibility(View.VISIBLE);
                rlResultAnalysis.setVisibility(View.GONE);
                tvRightResult.setVisibility(View.GONE);
            } else {
                rlAnaly.setVisibility(View.GONE);
            }

        } else {//其他情况不显示
            rlAnaly.setVisibility(View.GONE);
        }


    }

    /**
     * Returns null when the fragment is detached, the activity's list is null, or position is out
     * of range, including the -1 default.
     */
    private QuestionListV2Bean getCurrentQuestion() {
        ArrayList<QuestionListV2Bean> examList;
        if (getActivity() != null) {
            examList = ((ExaminationDescV2Activity) getActivity()).questions;
        } else {
            examList = null;
        }
        if (examList != null && position >= 0 && examList.size() > position) {
            return examList.get(position);
        }
        return null;
    }


    /**
     * @function 获取答案集合
     */
    private void loadAnswers() {
        QuestionListV2Bean questionListBean = getCurrentQuestion();
        if (null != questionListBean) {
            myAnswersStr = questionListBean.getMyAnswer();
            initialAnswerStr = myAnswersStr;
        }
        Type type = new TypeToken<List<String>>() {
        }.getType();
        userAnswers = JsonUtil.fromJsonType(myAnswersStr, type);

        if (userAnswers != null && userAnswers.size() > 0) {
            selectedAnswer = userAnswers.get(0);
        }
    }


    /**
     * @function 是否显示结果和内容解析
     */
    @SuppressLint("StringFormatMatches")
    private void showResult() {
        if (correctFlag) {
            ivQuestionResult.setImageResource(R.drawable.right);
            String score = StringUtils.formatNumber(questionBean.getScore());
            tvScore.setText(String.format(getString(R.string.exam_score_1), score));
            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        } else {
            ivQuestionResult.setImageResource(R.drawable.error);
            tvScore.setText(String.format(getString(R.string.exam_score_1), questionBean.getMyScore()));
            tvQuestionState.setText(R.string.answer_error);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }


        if (StringUtils.isEmpty(rightOption)) {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), "暂无"));

        } else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), rightOption));
        }


        // With no explanation, the analysis block is hidden and a placeholder is set, whatever
        // displayState is.
        if (StringUtils.isEmpty(explain)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            if (displayState == 0) {
                rlResultAnalysis.setVisibility(View.VISIBLE);
            } else {
                rlResultAnalysis.setVisibility(View.GONE);
            }

            tvExplain.setOnImageClickListener(this);
            // The HTML is set on the first pre-draw, after layout. The listener removes itself
            // first so it runs once, and returning false cancels that one draw pass so the new
            // text is drawn next.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(explain, false);
                    return false;
                }
            });

        }
    }


    /**
     * Only event type 8 is handled. It clears the selection, reloads the answer from the activity,
     * redraws the result and refreshes the adapter with the new userAnswers; answerAdapter must
     * already exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> msg) {
        int eventType = msg.getEventType();
        if (eventType == 8) {
            selectedAnswer = "";
            QuestionListV2Bean questionListBean = getCurrentQuestion();
            if (null != questionListBean) {
                myAnswersStr = questionListBean.getMyAnswer();

                loadAnswers();
                showResult();
                answerAdapter.refreshData(answers, questionState, userAnswers);
                headerFooterAdapter.notifyDataSetChanged();
            }

        }
    }


    /**
     * With the score flag on, the title gets a prefix holding the score in a questionscore tag;
     * for a formatted score s and position 0 it reads "<questionscore>s分</questionscore>1、"
     * followed by the name.
     */
    private void setQuestionTitle() {
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            String score = StringUtils.formatNumber(questionBean.getScore()) + "分";
            final StringBuilder sb = new StringBuilder();
            sb.append(String.format("<questionscore>%s</questionscore>", score));
            // The addition runs left to right, so position + 1 is summed before string joining:
            // position 0 gives "1、", not "01、".
            final String questionInput = position + 1 + "、" + questionBean.getName();
            sb.append(questionInput);
            LogUtils.e("setQuestionTitle", questionBean.getName());
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(sb.toString(), false);
                    tvQuestion.invalidate();


                    return false;
                }
            });
        } else {

            final StringBuilder sb = new StringBuilder();
            final String questionInput = position + 1 + "、" + questionBean.getName();
            sb.append(questionInput);
            LogUtils.e("setQuestionTitle", questionBean.getName());
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(sb.toString(), false);
                    tvQuestion.invalidate();


                    return false;
                }
            });
        }
    }


    /**
     * @function 保存当前选中的答案
     */
    public void saveAnswer() {
        if (userAnswers == null) {
            userAnswers = new ArrayList<>();
        } else {
            userAnswers.clear();
        }

        if (!StringUtils.isEmpty(selectedAnswer)) {
            userAnswers.add(selectedAnswer);
            myAnswersStr = JsonUtil.toJson(userAnswers);
            ((ExaminationDescV2Activity) getActivity()).questions.get(position).setMyAnswer(myAnswersStr);
            ((ExaminationDescV2Activity) getActivity()).setQuestions(((ExaminationDescV2Activity) getActivity()).questions);
            ((ExaminationDescV2Activity) getActivity()).saveSingleAnswer(questionBean.getQuestionsId(), questionBean.getItemId(), myAnswersStr, initialAnswerStr);
            LogUtils.e("onFragmentVisibleChange", "onFragmentVisibleChange: position------" + position);
            LogUtils.e("onFragmentVisibleChange", "onFragmentVisibleChange: examList-------" + ((ExaminationDescV2Activity) getActivity()).questions.get(position).toString());
        }

    }


    @Override
    public void onImageClick(View view, String imageUrl) {
        // Image taps from the title or the explanation are posted as event type 14 carrying the
        // URL.
        EventBusUtils.post(new EventMessage<>(14, imageUrl));
    }


    @Override
    public String getDescription() {
        return "0";
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        LogUtils.e("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }

    /**
     * The order matters: readArguments fills the fields, setupAnswerList builds the adapter from
     * them, and showResult needs questionBean, rightOption and explain.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        setupAnswerList();
        showResult();
        initExtra();


    }

    private void initExtra() {

    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("onStart", "single ");
    }

    /**
     * Leaving the page, for example by swiping the pager, saves the current choice; becoming
     * visible does nothing here.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (!isVisible) {
            saveAnswer();
        }
    }
}
