/*
 * Shows one true/false exam question inside the host ExaminationDescV2Activity's pager: a numbered
 * header, a type and score label, HTML question text, a selectable answer list and an optional
 * result and explanation panel. onActivityCreated runs bindArguments, setupAnswerList, showResult
 * and initListeners in that order, because the later steps read the answers, selection, question
 * bean and states that bindArguments fills in. The saved answer is read from the activity's
 * questions list at this fragment's position and written back there when the fragment becomes
 * invisible. A click on an option can move the pager to the next question, and an EventBus message
 * of type 8 reloads the saved answer and redraws the list and result.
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
 * 是非判断题的描述
 */
@BindEventBus
public class ExaminationJudgeDescV2Fragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener {
    /**
     * Values for displayState. bindArguments and showResult test displayState against 0 and
     * DISPLAY_HIDDEN.
     */
    public static final int DISPLAY_ANALYSIS = 1;
    public static final int DISPLAY_HIDDEN = 2;

    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;
    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;
    @BindView(R.id.rv_answer)
    public RecyclerView rvAnswer;
    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(R.id.tv_question_state)
    public TextView tvQuestionState;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.tv_right_result)
    public TextView tvRightResult;
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;

    @BindView(R.id.iv_question_result)
    public ImageView ivQuestionResult;
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;


    public LinearLayoutManager layoutManager;
    public SingleAnswerV2Intermediary answerIntermediary;
    public RecyclerViewHeaderFooterAdapter answerAdapter;
    public List<Object> items = new ArrayList<>();
    public List<AnswersV2Bean> answers;
    //原始Answer字符串，和提交后选择的选项id
    public String originalAnswersJson, selectedAnswerId,myAnswersJson;
    public List<String> selectedAnswers;
    public int checkedIndex;
    public QuestionListV2Bean questionBean;
    public String typeName;
    public double typeTotalScore;
    public String userAnswerText;
    /**
     * rightAnswerLetter is the option letter of the first answer whose isAnswer is "0"; it stays
     * null when no answer has that flag.
     */
    public String rightAnswersJson, firstRightAnswer, rightAnswerLetter;
    public List<String> rightAnswerList;
    public String answerExplanation;
    /**
     * questionPosition is a zero-based index into the activity's questions list; the -1 default
     * makes getCurrentQuestion return null.
     */
    public int totalNum, questionPosition, initCount = 0;
    public int questionState = 48;
    public boolean questionCorrectFlag = true;
    public int displayState = -1;


    /**
     * The Bundle keys written here must match the keys read back in bindArguments; the displayed
     * answer itself is looked up by position in the activity's list.
     */
    public static ExaminationJudgeDescV2Fragment newInstance(Context context, QuestionListV2Bean bean, int position, int totaNum, int questionState, double typeTotalScore, String typeName, String questionMyAnswer, boolean questionCorrectFlag, int displayState) {
        ExaminationJudgeDescV2Fragment fragment = new ExaminationJudgeDescV2Fragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("totalNum", totaNum);
        args.putInt("questionState", questionState);
        args.putDouble("typeTotalScore", typeTotalScore);
        args.putString("typeName", typeName);
        args.putParcelable("questionBean", bean);
        args.putString("questionMyAnswer", questionMyAnswer);
        args.putBoolean("questionCorrectFlag", questionCorrectFlag);
        args.putInt("displayState", displayState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_examination_judge_desc;
    }

    private void initListeners() {

    }

    /**
     * Must run after the views are bound and while the fragment is attached, since it uses the
     * activity, the resources and the bound views.
     */
    @SuppressLint("StringFormatMatches")
    private void bindArguments() {
        initCount = 0;
        Bundle bundle = getArguments();
        // questionPosition is read before getCurrentQuestion is called, because the lookup indexes
        // the activity list by it.
        questionPosition = bundle.getInt("position", -1);
        totalNum = bundle.getInt("totalNum", -1);
        typeTotalScore = bundle.getDouble("typeTotalScore", -1);
        typeName = bundle.getString("typeName", "是非题");
        questionState = bundle.getInt("questionState", 48);

        QuestionListV2Bean questionListV2Bean = getCurrentQuestion();
        if (questionListV2Bean != null) {
            String myAnswerStr = questionListV2Bean.getMyAnswer();
            // If the activity has no entry at this position, both JSON fields keep their previous
            // values.
            originalAnswersJson = myAnswersJson = myAnswerStr;
        }
        LogUtils.e("initView", "myAnswersStr-----" + myAnswersJson);

        questionBean = bundle.getParcelable("questionBean");

//判断正确标识
        questionCorrectFlag = bundle.getBoolean("questionCorrectFlag", true);
        displayState = bundle.getInt("displayState", -1);

        answers = questionBean.getAnswers();
        rightAnswersJson = questionBean.getRightAnswers();
        answerExplanation = questionBean.getAnserExplain();
        Type jsonType = new TypeToken<List<String>>() {
        }.getType();

        //这里得到的myAnswerStr可能是exam本地保存的数据
        selectedAnswers = JsonUtil.fromJsonType(myAnswersJson, jsonType);
        rightAnswerList = JsonUtil.fromJsonType(rightAnswersJson, jsonType);

        if (selectedAnswers != null && selectedAnswers.size() > 0) {
            selectedAnswerId = selectedAnswers.get(0);
        }
        if (rightAnswerList != null && rightAnswerList.size() > 0) {
            firstRightAnswer = rightAnswerList.get(0);
        }
        // Scans the options in order and stops at the first one flagged "0"; for example, a flag
        // on the third option gives 'A' + 2, the letter "C".
        for (int i = 0; i < answers.size(); i++) {
            String isAnswer = answers.get(i).getIsAnswer();
            if (StringUtils.isEqual(isAnswer, "0")) {
                rightAnswerLetter = (char) ('A' + i) + "";
                break;
            }
        }
        settingTopLayout.setVisibility(View.GONE);
        llAllLayout.setPadding(0, 0, 0, 0);
        // The header formats the one-based position and the total, e.g. position 4 of 20 shows 5
        // and 20. The text before the first '/' is then colored, so the formatted string must
        // contain a '/': a -1 index would make setSpan fail.
        String str = String.format(getActivity().getString(R.string.exercise_problems), (questionPosition + 1), totalNum);
        int slash = str.indexOf('/');
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, slash, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(spannableStringBuilder);

        // The user's show-score flag decides whether the type label includes the total score of
        // this question type.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.judge_question_total_score_2_v2), typeName, StringUtils.formatNumber(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.judge_question_total_score_1_no_score), typeName));
        }
        setupQuestionText();
        // Only state 51 can show the analysis block. With it, displayState 0 shows the block, the
        // explanation and the right answer. DISPLAY_HIDDEN shows the block but hides the
        // explanation and the right answer. Any other value hides the block, as every other state
        // does.
        if (questionState == 48) {
            rlAnaly.setVisibility(View.GONE);
        } else if (questionState == 49) {
            rlAnaly.setVisibility(View.GONE);
        } else if (questionState == 51) {
            if (displayState == 0) {
                rlAnaly.setVisibility(View.VISIBLE);
                rlResultAnalysis.setVisibility(View.VISIBLE);
                tvRightResult.setVisibility(View.VISIBLE);

            } else {
                if (displayState == DISPLAY_HIDDEN) {
                    rlAnaly.setVisibility(View.VISIBLE);
                    rlResultAnalysis.setVisibility(View.GONE);
                    tvRightResult.setVisibility(View.GONE);
                } else {
                    rlAnaly.setVisibility(View.GONE);
                }
            }
        } else {
            rlAnaly.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads only the user's answer from the activity list. The right answers stay untouched,
     * and selectedAnswerId is overwritten only when the parsed list is non-empty, which is why
     * onEvent clears it first.
     */
    private void parseMyAnswers() {
        QuestionListV2Bean questionListV2Bean = getCurrentQuestion();
        if (questionListV2Bean != null) {
            String myAnswerStr = questionListV2Bean.getMyAnswer();
            originalAnswersJson = myAnswersJson = myAnswerStr;
        }
        java.lang.reflect.Type jsonType = new TypeToken<List<String>>() {
        }.getType();
        selectedAnswers = JsonUtil.fromJsonType(myAnswersJson, jsonType);
        if (selectedAnswers != null && selectedAnswers.size() > 0) {
            selectedAnswerId = selectedAnswers.get(0);
        }
    }

    /**
     * Builds the question HTML, for example "5、" followed by the name at position 4, with a
     * questionscore tag holding the score and "分" put in front when scores are shown.
     */
    private void setupQuestionText() {
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            String score = StringUtils.formatNumber(questionBean.getScore()) + "分";
            StringBuilder questionBuilder = new StringBuilder();
            String outScore = String.format("<questionscore>%s</questionscore>", score);
            questionBuilder.append(outScore);
            questionBuilder.append(questionPosition + 1 + "、" + questionBean.getName());
            tvQuestion.setOnImageClickListener(this);
            // The HTML is set in a one-shot pre-draw listener, i.e. after layout. The listener
            // removes itself so it runs only once, and returning false cancels the current draw so
            // the next frame shows the new text.
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(questionBuilder.toString(), false);
                    tvQuestion.invalidate();
                    return false;
                }
            });
        } else {
            StringBuilder questionBuilder = new StringBuilder();
            questionBuilder.append(questionPosition + 1 + "、" + questionBean.getName());
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(questionBuilder.toString(), false);
                    tvQuestion.invalidate();
                    return false;
                }
            });
        }
    }

    /**
     * Builds the option list from answers and selectedAnswers, so it depends on bindArguments
     * having run. It also creates answerIntermediary and answerAdapter, which onEvent later uses.
     */
    private void setupAnswerList() {
        layoutManager = new LinearLayoutManager(getActivity());
        answerIntermediary = new SingleAnswerV2Intermediary(getActivity(), answers, questionState, selectedAnswers);
        rvAnswer.setLayoutManager(layoutManager);
        answerAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, answerIntermediary);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        rvAnswer.setNestedScrollingEnabled(false);
        //添加点击条目事件监听
        answerIntermediary.setOnItemClickListener(new SingleAnswerV2Intermediary.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AnswersV2Bean answersArrayBean, int position) {
                // Clicks change the selection only in question state 48 or 53; in any other state
                // they do nothing.
                if (questionState == 48 || questionState == 53) {
                    answerIntermediary.setSelectedPosition(position);
                    selectedAnswerId = answers.get(position).getId();
                    answerIntermediary.setSelectedAnswer(selectedAnswerId);
                    answerAdapter.notifyDataSetChanged();

                    ((ExaminationDescV2Activity) getActivity()).vpExamination.setNoScroll(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // The fragment may have been detached before the delayed task runs, so
                            // a missing activity ends it early.
                            if (getActivity() == null) {
                                return;
                            }
                            // Unlocking and moving to the next question happen only when the
                            // activity's pageScrollState is 0.
                            if (((ExaminationDescV2Activity) getActivity()).pageScrollState == 0) {

                                ((ExaminationDescV2Activity) getActivity()).vpExamination.setNoScroll(false);

                                ((ExaminationDescV2Activity) getActivity()).goToNextQuestion(questionPosition);
                            }


                        }
                    }, (long) 200);
                }
            }
        });
        rvAnswer.setAdapter(answerAdapter);
    }

    /**
     * Returns null when there is no activity, when the position is negative or when the position
     * is past the end of the list.
     */
    private QuestionListV2Bean getCurrentQuestion() {
        ArrayList<QuestionListV2Bean> examList = ((ExaminationDescV2Activity) getActivity()) == null ? null : ((ExaminationDescV2Activity) getActivity()).questions;
        if (examList != null && questionPosition >= 0 && examList.size() > questionPosition) {
            return examList.get(questionPosition);
        }
        return null;
    }

    /**
     * Rebuilds selectedAnswers so that it holds only selectedAnswerId. If the id is empty, the
     * list is left cleared and nothing is written to the activity.
     */
    public void saveAnswer() {
        if (selectedAnswers == null) {
            selectedAnswers = new ArrayList<String>();
        } else {
            selectedAnswers.clear();
        }
        if (!StringUtils.isEmpty(selectedAnswerId)) {
            selectedAnswers.add(selectedAnswerId);
            // The id is serialized by JsonUtil as a one-element list. That JSON is stored on the
            // activity's question at this position, the list is handed back through setQuestions,
            // and then saveSingleAnswer gets the new JSON together with the original one.
            myAnswersJson = JsonUtil.toJson(selectedAnswers);
            ((ExaminationDescV2Activity) getActivity()).questions.get(questionPosition).setMyAnswer(myAnswersJson);
            ((ExaminationDescV2Activity) getActivity()).setQuestions(((ExaminationDescV2Activity) getActivity()).questions);
            ((ExaminationDescV2Activity) getActivity()).saveSingleAnswer(questionBean.getQuestionsId(), questionBean.getItemId(), myAnswersJson, originalAnswersJson);
            LogUtils.e("onFragmentVisibleChange", "onFragmentVisibleChange: " + "position" + "------" + questionPosition);
            LogUtils.e("onFragmentVisibleChange", "onFragmentVisibleChange" + ": examList-------" + ((ExaminationDescV2Activity) getActivity()).questions.get(questionPosition).toString());
        }
    }

    /**
     * A correct answer shows the question's full score; an incorrect one shows questionBean's
     * myScore. If no right answer letter was found, the right-answer line shows "暂无".
     */
    @SuppressLint("StringFormatMatches")
    private void showResult() {
        if (questionCorrectFlag) {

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

        if (StringUtils.isEmpty(rightAnswerLetter)) {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), "暂无"));
        } else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), rightAnswerLetter));
        }

        // An empty explanation always hides the analysis area. Otherwise the area is shown only
        // when displayState is 0, and the explanation HTML is set on the view's next pre-draw in
        // the same one-shot way as the question text.
        if (StringUtils.isEmpty(answerExplanation)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            if (displayState == 0) {
                rlResultAnalysis.setVisibility(View.VISIBLE);
            } else {
                rlResultAnalysis.setVisibility(View.GONE);
            }
            tvExplain.setOnImageClickListener(this);
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(answerExplanation, false);
                    return false;
                }
            });

        }
    }

    /**
     * Images clicked in the question or explanation HTML are forwarded through EventBus as message
     * type 14 with the image URL as its payload.
     */
    @Override
    public void onImageClick(View view, String imgUrl) {
        EventBusUtils.post(new EventMessage<String>(14, imgUrl));
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        LogUtils.e("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }

    @Override
    public String getDescription() {
        return "2";
    }

    /**
     * The order matters: bindArguments fills the fields, setupAnswerList reads answers and the
     * selection, and showResult reads the flags, the letter and the explanation.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindArguments();
        setupAnswerList();
        showResult();
        initListeners();
    }

    /**
     * Delivered on the main thread. Only type 8 is handled: it reloads the saved answer and
     * redraws the result and the option list. It needs answerIntermediary and answerAdapter, which
     * setupAnswerList creates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> event) {
        switch (event.getEventType()) {
            case 8:
                QuestionListV2Bean questionListV2Bean = getCurrentQuestion();
                // Cleared so that a question with no saved answer does not keep the previous
                // selection.
                selectedAnswerId = "";
                if (questionListV2Bean != null) {
                    myAnswersJson = questionListV2Bean.getMyAnswer();
                    parseMyAnswers();
                    showResult();
                    answerIntermediary.refreshData(answers, questionState, selectedAnswers);
                    answerAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("onStart", "judge ");
    }

    /**
     * Hiding the fragment, for example by paging away, saves the current selection through
     * saveAnswer; when nothing is selected, nothing is written.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (!visible) {
            saveAnswer();
        }
    }
}
