/*
 * Renders one true/false question inside the homework pager and keeps the learner's pick in step
 * with the host HomeworkDescActivity. newInstance packs the question data into the arguments.
 * onActivityCreated then reads them, builds the option list and fills the result and analysis
 * views. The saved answer is read from the activity's shared questions list at this fragment's
 * position, not from the bundle. Tapping an option stores its answer id and schedules a page
 * advance. Hiding the fragment sends the answer to the activity as a JSON list, and an EventBus
 * message of type 8 reloads it from that shared list.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2Bean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationBaseDescFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import com.google.gson.reflect.TypeToken;

import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 是非题
 */
@BindEventBus
public class ExaminationJudgeDescFragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener {
    /**
     * View fields are filled by ButterKnife from the content layout, so they are usable only after
     * the base class has bound the view, which is why all setup waits for onActivityCreated.
     */
    @BindView(R.id.rv_answer)
    public RecyclerView rvAnswer;
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;
    @BindView(R.id.iv_question_result)
    public ImageView ivQuestionResult;
    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;
    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(R.id.tv_question_state)
    public TextView tvQuestionState;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.tv_right_result)
    public TextView tvRightResult;
    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;
    public List<Object> items = new ArrayList();
    public QuestionListV2Bean questionBean;
    public List<AnswersV2Bean> answers;
    public SingleAnswerIntermediary answerIntermediary;
    public RecyclerViewHeaderFooterAdapter answerAdapter;

    public int position;
    public int totalNum;
    public double typeTotalScore;
    public String typeName;
    /**
     * Always reset to 0 in initArguments; the page-advance check reads the activity's own
     * scrollState, not this field.
     */
    public int scrollState = 0;
    /**
     * Defaults to 48, the same fallback initArguments uses when the bundle lacks the key; option
     * taps are accepted only while this is 48 or 53.
     */
    public int questionState = 48;
    public String rightAnswer;
    public List<String> rightAnswers;
    public List<String> selectedAnswers;
    public String rightAnswersStr;
    public String rightAnswerLetter;
    public String myAnswerStr;
    public String answerExplain;
    public boolean correctFlag = true; //答题是否正确
    /**
     * Together with questionState 51, a value of 0 makes the analysis block visible; -1 is the
     * fallback when the bundle has no value.
     */
    public int displayState = -1;

    public static final int MODE_SELECT = 1;
    public static final int MODE_REVIEW = 2;
    /**
     * Id of the tapped or loaded option; resetSelectedAnswers wraps it into a one-element list
     * before serializing.
     */
    public String selectedAnswer; // 选中的答案
    /**
     * Answer as first loaded from the activity's question list, handed to saveAnswerAndSync next
     * to the current one.
     */
    public String savedAnswer;
    public int maxSelectable;
    public String pendingAnswer;

    public LinearLayoutManager layoutManager;
    /**
     * Builds the fragment with every value stored in its arguments bundle, so the fragment can be
     * recreated by the system and still rebuild its state; the key names must match those read in
     * initArguments.
     */
    public static ExaminationJudgeDescFragment newInstance(Context context,
                                                           QuestionListV2Bean questionBean, int position,
                                                           int totalNum,
                                                           int questionState,
                                                           double typeTotalScore,
                                                           String typeName,
                                                           String myAnswer,
                                                           boolean correctFlag,
                                                           int displayState) {
        ExaminationJudgeDescFragment fragment = new ExaminationJudgeDescFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("totalNum", totalNum);
        bundle.putInt("questionState", questionState);
        bundle.putDouble("typeTotalScore", typeTotalScore);
        bundle.putString("typeName", typeName);
        bundle.putParcelable("questionBean", questionBean);
        bundle.putString("questionMyAnswer", myAnswer);
        bundle.putBoolean("questionCorrectFlag", correctFlag);
        bundle.putInt("displayState", displayState);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getDescription() {
        return "2";
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_examination_judge_desc;
    }

    /**
     * Reuses or creates selectedAnswers and, when an option is chosen, sets myAnswerStr to a
     * one-element JSON array of its id. With no selection the list stays empty and myAnswerStr
     * keeps whatever it held before.
     */
    public void resetSelectedAnswers() {
        if (selectedAnswers == null) {
            selectedAnswers = new ArrayList<>();
        } else {
            selectedAnswers.clear();
        }
        if(!StringUtils.isEmpty(selectedAnswer)){
            //有选择
            selectedAnswers.add(selectedAnswer);
            myAnswerStr = JsonUtil.toJson(selectedAnswers);
        }
    }

    /**
     * Hands the serialized answer and position to the host activity; it does nothing when the
     * fragment is detached or hosted by another activity.
     */
    public void saveAnswer() {
        resetSelectedAnswers();
        if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
            ((HomeworkDescActivity) getActivity()).saveSingleAnswer(myAnswerStr, position);
        }
    }

    /**
     * Same serialization as saveAnswer but goes through saveAnswerAndSync with the question and
     * item ids plus the originally loaded answer.
     */
    public void submitAnswer() {
        resetSelectedAnswers();
        if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
            ((HomeworkDescActivity) getActivity()).saveAnswerAndSync(myAnswerStr, questionBean.getQuestionsId(), questionBean.getItemId(), savedAnswer, position);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Leaving the page is the moment the current answer is submitted, so every swipe away
        // sends it to the activity.
        if (!isVisible) {
            submitAnswer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> eventMessage) {
        // Only event type 8 is handled; selectedAnswer is cleared first so that an empty stored
        // answer leaves no stale pick, since loadSelectedAnswers sets it only for a non-empty
        // list.
        if (eventMessage.getEventType() == 8) {
            QuestionListV2Bean currentQuestion = getCurrentQuestion();
            selectedAnswer = "";
            if (currentQuestion != null) {
                myAnswerStr = currentQuestion.getMyAnswer();
                loadSelectedAnswers();
                showResult();
                // The intermediary gets the reloaded list before the adapter redraws, so the
                // highlighted option matches the stored answer.
                answerIntermediary.refreshData(answers, questionState, selectedAnswers);
                answerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Looks up this question in the activity's shared list; returns null when detached, when
     * position is the -1 fallback, or when position is past the end.
     */
    private QuestionListV2Bean getCurrentQuestion() {
        ArrayList<QuestionListV2Bean> questions = getActivity() == null ? null
                : ((HomeworkDescActivity) getActivity()).questions;
        if (questions != null && position >= 0 && questions.size() > position) {
            return questions.get(position);
        }
        return null;
    }

    /**
     * Reloads myAnswerStr and savedAnswer from the shared list, then parses the JSON array; the
     * first element becomes selectedAnswer.
     */
    private void loadSelectedAnswers() {
        QuestionListV2Bean question = getCurrentQuestion();
        if (question != null) {
            myAnswerStr = question.getMyAnswer();
            savedAnswer = myAnswerStr;
        }
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        selectedAnswers = JsonUtil.fromJsonType(myAnswerStr, listType);
        if (selectedAnswers != null && selectedAnswers.size() > 0) {
            selectedAnswer = selectedAnswers.get(0);
        }
    }

    /**
     * Fills the score, correctness and right-answer views from correctFlag; a wrong answer always
     * shows a score of 0, a right one shows the question's full score.
     */
    @SuppressLint("StringFormatMatches")
    private void showResult() {
        //显示结果
        if (correctFlag) {
            ivQuestionResult.setImageResource(R.drawable.right);
            String scoreStr = StringUtils.formatNumber(questionBean.getScore());
            tvScore.setText(String.format(getString(R.string.exam_score_1), scoreStr));
            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        } else {
            ivQuestionResult.setImageResource(R.drawable.error);
            tvScore.setText(String.format(getString(R.string.exam_score_1), "0"));
            tvQuestionState.setText(R.string.answer_error);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }
        // Falls back to "暂无" when no option was flagged as the right answer in initArguments.
        if (StringUtils.isEmpty(rightAnswerLetter)) {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), "暂无"));
        } else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), rightAnswerLetter));
        }
        // Without an explanation the analysis row is hidden, and the text is set to "暂无" anyway.
        if (StringUtils.isEmpty(answerExplain)) {
            rlResultAnalysis.setVisibility(View.GONE); //无解析隐藏
            tvExplain.setText("暂无");
        } else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            //解析
            tvExplain.setOnImageClickListener(this);
            // The HTML is set in a one-shot pre-draw listener, so it is applied when the view is
            // about to draw rather than right away.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            // Removing the listener first makes the HTML load happen once per
                            // showResult call instead of on every frame.
                            tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                            tvExplain.setHtmlFromString(answerExplain, false);
                            // Returning false cancels this drawing pass, so the view is redrawn
                            // with the new content on the next one.
                            return false;
                        }
                    });
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    private void initAnswerList() {
        layoutManager = new LinearLayoutManager(getActivity());
        // The intermediary receives the current answers, state and selection, so initArguments
        // must run before this.
        answerIntermediary = new SingleAnswerIntermediary(getActivity(), answers, questionState, selectedAnswers);
        rvAnswer.setLayoutManager(layoutManager);
        answerAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, answerIntermediary);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        rvAnswer.setNestedScrollingEnabled(false);
        answerIntermediary.setOnItemClickListener(new SingleAnswerIntermediary.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AnswersV2Bean answersV2Bean, int pos) {
                // Taps in any other question state are ignored, which leaves review screens
                // read-only.
                if (questionState == 48 || questionState == 53) {
                    answerIntermediary.setSelectedPosition(pos);
                    selectedAnswer = answers.get(pos).getId();
                    answerIntermediary.setSelectedAnswer(selectedAnswer);
                    answerAdapter.notifyDataSetChanged();
                    ((HomeworkDescActivity) getActivity()).vpExamination.setNoScroll(true);
                    // After 200 ms, and only if the activity still exists and its pager is idle
                    // (scrollState 0), the pager is unlocked and moved past this position.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HomeworkDescActivity activity = (HomeworkDescActivity) getActivity();
                            if (activity != null && activity.scrollState == 0) {
                                activity.vpExamination.setNoScroll(false);
                                activity.goNextPage(position);
                            }
                        }
                    }, 200);
                }
            }
        });
        rvAnswer.setAdapter(answerAdapter);
    }

    private void initListeners() {
    }

    /**
     * Reads the arguments and derives the answer fields; questionBean must be present because its
     * answers and right answers are read without a null check.
     */
    private void initArguments() {
        scrollState = 0;
        Bundle arguments = getArguments();
        position = arguments.getInt("position", -1);
        totalNum = arguments.getInt("totalNum", -1);
        typeTotalScore = arguments.getDouble("typeTotalScore", -1);
        typeName = arguments.getString("typeName", "是非题");
        questionState = arguments.getInt("questionState", 48);
        // The saved answer comes from the activity's live list, so it reflects edits made while
        // other pages were shown.
        QuestionListV2Bean questionList = getCurrentQuestion();
        if (questionList != null) {
            myAnswerStr = questionList.getMyAnswer();
            savedAnswer = myAnswerStr;
        }
        LogUtils.e("initView", "myAnswersStr-----" + myAnswerStr);
        questionBean = arguments.getParcelable("questionBean");
        correctFlag = arguments.getBoolean("questionCorrectFlag", true);
        displayState = arguments.getInt("displayState", -1);
        answers = questionBean.getAnswers();
        rightAnswersStr = questionBean.getRightAnswers();
        answerExplain = questionBean.getAnserExplain();
        // Both my answer and the right answers are stored as JSON string arrays and parsed with
        // the same list type.
        TypeToken typeToken = new TypeToken<List<String>>() {
        };
        Type type = typeToken.getType();
        selectedAnswers = JsonUtil.fromJsonType(myAnswerStr, type);
        rightAnswers = JsonUtil.fromJsonType(rightAnswersStr, type);
        if (selectedAnswers != null && selectedAnswers.size() > 0) {
            selectedAnswer = selectedAnswers.get(0);
        }
        if (rightAnswers != null && rightAnswers.size() > 0) {
            rightAnswer = rightAnswers.get(0);
        }
        // The letter comes from the index of the first option whose isAnswer equals "0": 65 is the
        // character code of 'A', so index 1 gives "B".
        for (int i = 0; i < answers.size(); i++) {
            if (StringUtils.isEqual(answers.get(i).getIsAnswer(), "0")) {
                rightAnswerLetter = String.valueOf((char) (i + 65));
                break;
            }
        }
        // Hides the base layout's top bar and strips the outer padding for this question type.
        settingTopLayout.setVisibility(View.GONE);
        llAllLayout.setPadding(0, 0, 0, 0);
        String mStrModify = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        // The color span covers everything before the first '/'; if the formatted text were
        // "1/10", only "1" is recolored.
        int index = mStrModify.indexOf("/");
        // 改变字体颜色
        SpannableStringBuilder style = new SpannableStringBuilder(mStrModify);
        //前增加新的样式
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(style);
        // The heading shows the section total only when the user's show-score flag is on.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.judge_question_total_score_2), typeName, StringUtils.formatNumber(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.judge_question_total_score_1_no_score), typeName));
        }
        showQuestionTitle();

        // The analysis block is visible only when questionState is 51 and displayState is 0; every
        // other combination hides it.
        if (questionState == 48) {
            rlAnaly.setVisibility(View.GONE);
        } else if (questionState == 49) {
            rlAnaly.setVisibility(View.GONE);
        } else if (questionState == 51) {
            if (displayState == 0) {
                rlAnaly.setVisibility(View.VISIBLE);
            } else {
                rlAnaly.setVisibility(View.GONE);
            }
        } else {
            rlAnaly.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: arguments fill the fields that the option list and result views read.
     */
    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initArguments();
        initAnswerList();
        showResult();
        initListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Opens a tapped image from the question or explanation HTML in PhotoActivity with a fade
     * transition.
     */
    @Override
    public void onImageClick(View view, String imageUrl) {
        PhotoActivity.launchPhoto(getActivity(), imageUrl);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Builds the numbered question HTML and sets it on the next draw, just as the explanation is
     * set.
     */
    private void showQuestionTitle() {
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            String score = StringUtils.formatNumber(questionBean.getScore()) + "分";
            // With a formatted score of 2 and position 0, the string starts
            // "<questionscore>2分</questionscore>1、" followed by the question name.
            String questionStr = String.format("<questionscore>%s</questionscore>", score)
                    + (position + 1) + "、" + questionBean.getName();
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                            tvQuestion.setHtmlFromString(questionStr, false);
                            tvQuestion.invalidate();
                            return false;
                        }
                    });
        } else {
            // Without scores the title is just the 1-based number and the name.
            String questionStr = (position + 1) + "、" + questionBean.getName();
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                            tvQuestion.setHtmlFromString(questionStr, false);
                            tvQuestion.invalidate();
                            return false;
                        }
                    });
        }
    }

}
