/*
 * Shows one multiple-choice homework question inside a HomeworkDescActivity. It reads the question
 * and display settings from the fragment arguments, renders the HTML question and explanation,
 * lists the options through a MultiAnswerIntermediary wrapped in a header/footer adapter, and
 * fills in the result and score area. onActivityCreated calls readArguments before setupAdapter
 * and updateResultViews, because both use the fields that readArguments fills. The learner's
 * answer is read from the activity's questions list at this fragment's position and kept as a
 * string list plus JSON text. It is written back to the activity each time the fragment is hidden,
 * and an EventBus event reloads it.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import com.zalvodex.guorentong.myapplication.bean.MultiSelectBean;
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

@BindEventBus
public class ExaminationMultiDescFragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener {

    @BindView(R.id.iv_question_result)
    public ImageView ivQuestionResult;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.tv_question_state)
    public TextView tvQuestionState;
    @BindView(R.id.tv_right_result)
    public TextView tvRightResult;
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;

    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;
    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;
    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;
    @BindView(R.id.rv_answer)
    public RecyclerView rvAnswer;

    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;

    /**
     * position is the zero-based index into the activity's questions list and is shown as position
     * + 1. totalNum is the shown total. Both fall back to -1 when the bundle lacks them.
     */
    public int position, totalNum;
    public double typeTotalScore;
    public String typeName;
    public List<AnswersV2Bean> answers;

    public MultiAnswerIntermediary answerIntermediary;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public LinearLayoutManager layoutManager;
    public QuestionListV2Bean questionBean;
    public List<MultiSelectBean> multiSelectList = new ArrayList();
    /**
     * Starts at 48, the same default readArguments uses. It decides whether option taps are
     * accepted (48 or 53) and whether the analysis row is shown.
     */
    public int questionState = 48;
    public int answerMode;
    /**
     * myAnswerList is parsed from the JSON in myAnswer; rightAnswerList is parsed from the
     * question's rightAnswers text.
     */
    public List<String> myAnswerList, rightAnswerList;
    public String rightAnswerLabel = "";
    /**
     * Chooses between the right and wrong icon, the score text and the state colour in
     * updateResultViews.
     */
    public boolean correctFlag = true;
    /**
     * Only read when questionState is 51: a value of 0 shows the analysis row and any other value
     * hides it.
     */
    public int displayState = -1;
    /**
     * myAnswer is the current answer as JSON text, or an empty string when nothing is selected.
     * myAnswerRaw keeps the value last loaded from the activity and is passed to saveAnswerAndSync
     * next to the new answer.
     */
    public String myAnswer, myAnswerRaw, rightAnswer, explainHtml;

    /**
     * Argument keys here must match the keys read in readArguments. position is zero-based and
     * totalNum is the total count.
     */
    public static ExaminationMultiDescFragment newInstance(Context context, QuestionListV2Bean questionBean,
                                                           int position, int totalNum, int questionState, double typeTotalScore,
                                                           String typeName, String myAnswerRaw, boolean correctFlag,
                                                           int displayState) {
        ExaminationMultiDescFragment fragment = new ExaminationMultiDescFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putInt("totalNum", totalNum);
        b.putInt("questionState", questionState);
        b.putDouble("typeTotalScore", typeTotalScore);
        b.putString("typeName", typeName);
        b.putParcelable("questionBean", questionBean);
        b.putString("questionMyAnswer", myAnswerRaw);
        b.putBoolean("questionCorrectFlag", correctFlag);
        b.putInt("displayState", displayState);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_examination_single_desc;
    }

    @Override
    public String getDescription() {
        return "1";
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        LogUtils.e("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: setupAdapter and updateResultViews use answers, questionState,
        // myAnswerList, questionBean and explainHtml, which readArguments sets.
        readArguments();
        setupAdapter();
        updateResultViews();
        initListeners();
    }

    private void initListeners() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> event) {
        switch (event.getEventType()) {
            case 8:
                myAnswerList = null;
                QuestionListV2Bean bean = getCurrentQuestion();
                if (bean != null) {
                    myAnswer = bean.getMyAnswer();
                    loadMyAnswer();
                    updateResultViews();
                    answerIntermediary.setData(answers, questionState, myAnswerList);
                    headerFooterAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("onStart", "multi ");
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Each time the question leaves the screen, the current selection is saved and synced
        // through submitAnswer.
        super.onVisibilityChanged(visible);
        if (!visible) {
            submitAnswer();
        }
    }

    // Collects the selected options and stores them as JSON in myAnswer
    public void saveAnswers() {
        // Any exception is printed and swallowed, so myAnswer may keep its previous value.
        try {
            if (myAnswerList == null) {
                myAnswerList = new ArrayList<>();
            }
            // With a non-empty selection, the field points at the intermediary's own list object,
            // so later selection changes there are visible through myAnswerList.
            if (answerIntermediary.selectedItems != null && answerIntermediary.selectedItems.size() > 0) {
                myAnswerList = answerIntermediary.selectedItems;
            } else {
                myAnswerList.clear();
            }
            // No selection is stored as an empty string rather than an empty JSON array. For
            // example, two selected values are stored as a two-element JSON array.
            if (myAnswerList == null || myAnswerList.size() == 0) {
                myAnswer = new String();
            } else {
                myAnswer = JsonUtil.toJson(myAnswerList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the answer in the activity by position only, without question ids or the previous raw
     * answer. It does nothing unless the host is a HomeworkDescActivity.
     */
    public void saveAnswer() {
        try {
            saveAnswers();
            if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
                ((HomeworkDescActivity) getActivity()).saveSingleAnswer(myAnswer, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike saveAnswer, this passes the question and item ids and the previously loaded raw
     * answer, so the activity can both save and sync.
     */
    public void submitAnswer() {
        try {
            saveAnswers();
            if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
                ((HomeworkDescActivity) getActivity()).saveAnswerAndSync(myAnswer, questionBean.getQuestionsId(), questionBean.getItemId(), myAnswerRaw, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects any attached host to be a HomeworkDescActivity. Returns null when there is no
     * activity, no list, or the position is out of range: position -1, or position 5 in a list of
     * 5.
     */
    private QuestionListV2Bean getCurrentQuestion() {
        ArrayList<QuestionListV2Bean> questions = getActivity() == null ? null : ((HomeworkDescActivity) getActivity()).questions;
        if (questions != null && position >= 0 && questions.size() > position) {
            return questions.get(position);
        }
        return null;
    }

    /**
     * Same parsing as in readArguments. If the question can't be found, the current myAnswer is
     * parsed again and myAnswerRaw is left unchanged.
     */
    private void loadMyAnswer() {
        QuestionListV2Bean bean = getCurrentQuestion();
        if (bean != null) {
            myAnswerRaw = myAnswer = bean.getMyAnswer();
        }
        Type type_multi_select = new TypeToken<List<String>>() {}.getType();
        myAnswerList = JsonUtil.fromJsonType(myAnswer, type_multi_select);
    }

    @SuppressLint("StringFormatMatches")
    private void updateResultViews() {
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

        if (StringUtils.isEmpty(rightAnswerLabel)) {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), "暂无"));
        } else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), rightAnswerLabel));
        }

        if (StringUtils.isEmpty(explainHtml)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            tvExplain.setOnImageClickListener(this);
            // The HTML is only set on the first pre-draw, after the view has been laid out. The
            // listener removes itself so it fires once. Returning false cancels that one draw
            // pass, so the next pass shows the rendered text.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(explainHtml, false);
                    return false;
                }
            });
        }
    }

    private void setupAdapter() {
        // Must run after readArguments, since the intermediary is built from answers,
        // questionState and myAnswerList.
        layoutManager = new LinearLayoutManager(getActivity());
        // The option list and saved selection are handed over once here; later changes go through
        // setData.
        answerIntermediary = new MultiAnswerIntermediary(getActivity(), answers, questionState, myAnswerList);

        rvAnswer.setLayoutManager(layoutManager);
        // The header/footer adapter wraps the intermediary, so the list is redrawn by notifying
        // this adapter, not the intermediary.
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, answerIntermediary);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        rvAnswer.setNestedScrollingEnabled(false);
        answerIntermediary.setOnItemClickListener(new MultiAnswerIntermediary.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AnswersV2Bean answer, int i) {
                // Options can only be changed while the question is still being answered
                if (questionState == 48
                        || questionState == 53
                ) {
                    // The intermediary updates its selection for index i; the new selection is
                    // only read back into myAnswer by saveAnswers.
                    answerIntermediary.selectItem(i);
                    headerFooterAdapter.notifyDataSetChanged();
                }
            }
        });
        rvAnswer.setAdapter(headerFooterAdapter);
    }

    @SuppressLint("StringFormatMatches")
    private void readArguments() {
        // Assumes arguments exist, as set by newInstance, and that questionBean is non-null, since
        // its getters are called right after.
        Bundle bundle = getArguments();
        position = bundle.getInt("position", -1);
        totalNum = bundle.getInt("totalNum", -1);
        typeTotalScore = bundle.getDouble("typeTotalScore", -1);
        typeName = bundle.getString("typeName", "多选题");
        questionState = bundle.getInt("questionState", 48);
        questionBean = bundle.getParcelable("questionBean");
        correctFlag = bundle.getBoolean("questionCorrectFlag", true);
        displayState = bundle.getInt("displayState", -1);

        answers = questionBean.getAnswers();
        rightAnswer = questionBean.getRightAnswers();
        explainHtml = questionBean.getAnserExplain();

        // The saved answer comes from the activity's questions list at this position, not from the
        // bundle.
        QuestionListV2Bean bean = getCurrentQuestion();
        if (bean != null) {
            myAnswerRaw = myAnswer = bean.getMyAnswer();
        }
        Type type_multi_select = new TypeToken<List<String>>() {}.getType();
        myAnswerList = JsonUtil.fromJsonType(myAnswer, type_multi_select);
        rightAnswerList = JsonUtil.fromJsonType(rightAnswer, type_multi_select);
        // Letters (A, B, C, ...) of the options flagged as correct
        rightAnswerLabel = "";
        for (int i = 0; i < answers.size(); i++) {
            if (StringUtils.isEqual(answers.get(i).getIsAnswer(), "0")) {
                // 65 is 'A', so each flagged option adds a letter by its index: flags on options 0
                // and 2 give "AC".
                rightAnswerLabel += (char) (65 + i);
            }
        }

        // Hides the base class's top bar and removes the outer padding for this view.
        settingTopLayout.setVisibility(View.GONE);
        llAllLayout.setPadding(0, 0, 0, 0);

        // The formatted text must contain "/", since the span covers everything before it.
        // Position 2 with totalNum 10 formats the numbers 3 and 10, and the part before "/" gets
        // the dark colour.
        String updateNums = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        int indexStrLocation = updateNums.indexOf("/");
        SpannableStringBuilder style = new SpannableStringBuilder(updateNums);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, indexStrLocation, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(style);
        // The user's show-score flag decides whether the type's total score is added to the
        // heading.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.multi_question_total_score_2), typeName, StringUtils.formatNumber(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.multi_question_total_score_1_no_score), typeName));
        }
        setupQuestionText();

        // Only questionState 51 together with displayState 0 shows the analysis row; every other
        // combination hides it.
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

    @Override
    public void onImageClick(View view, String imageUrl) {
        PhotoActivity.launchPhoto(getActivity(), imageUrl);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void setupQuestionText() {
        // With scores shown, the question is prefixed with a questionscore tag holding the score
        // and its unit. Both branches number the question as position + 1 followed by "、", so
        // position 0 gives "1、".
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            String score = StringUtils.formatNumber(questionBean.getScore()) + "分";
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("<questionscore>%s</questionscore>", score));
            sb.append((position + 1) + "、" + questionBean.getName());
            tvQuestion.setOnImageClickListener(this);
            // Same one-time pre-draw deferral as the explanation. invalidate asks for a redraw
            // with the new content after the cancelled pass.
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
            StringBuilder sb = new StringBuilder();
            sb.append((position + 1) + "、" + questionBean.getName());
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
}
