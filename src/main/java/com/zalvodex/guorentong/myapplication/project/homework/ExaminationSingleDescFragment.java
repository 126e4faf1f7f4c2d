/*
 * Shows one single-choice homework question inside the pager of HomeworkDescActivity and keeps its
 * chosen option in step with that activity's question list. newInstance packs the question and
 * display settings into arguments. onActivityCreated then runs initView to read them and fill the
 * header and title, initRecyclerView to list the options, and showResult to fill the verdict,
 * score, right option and explanation. A tap on an option records its id in selectedAnswer and
 * later moves the pager on; when the page becomes hidden, submitAnswer turns selectedAnswer into a
 * JSON list and hands it to the activity. An EventBus event of type 8 reloads the stored answer
 * from the activity and redraws the options and result.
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
 * Implements OnImageClickListener so that tapping an image in the question title or the
 * explanation opens it through onImageClick.
 */
@BindEventBus
public class ExaminationSingleDescFragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener{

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

    public LinearLayoutManager layoutManager;
    public SingleAnswerIntermediary answerIntermediary;
    public RecyclerViewHeaderFooterAdapter adapter;

    /**
     * questionState starts at 48, which is also the default read from the arguments; it decides
     * whether option taps are accepted (48 or 53) and whether the analysis block is shown (51
     * together with displayState 0).
     */
    public int position, reservedState, totalNum, questionState = 48;
    public List<AnswersV2Bean> answers;
    public QuestionListV2Bean questionBean;

    public double typeTotalScore;

    /**
     * myAnswersStr and originalAnswer both receive the answer JSON read from the activity's list;
     * syncSelectedAnswers overwrites only myAnswersStr, so originalAnswer keeps the last loaded
     * value for submitAnswer.
     */
    public String selectedAnswer, myAnswersStr, originalAnswer, rightOption, answerExplain;

    public String rightAnswersStr;
    public List<String> rightAnswers;
    public String rightAnswer;
    public String typeName;
    public String questionsId;

    /**
     * Parsed list form of myAnswersStr; only its first entry becomes selectedAnswer, and
     * syncSelectedAnswers rebuilds it with at most one entry.
     */
    public List<String> myAnswers =new ArrayList<>();
    /**
     * Comes from the arguments and picks the right or the error branch in showResult.
     */
    public boolean questionCorrectFlag =true; //回答是否正确
    public int displayState = -1;

    /**
     * All values go into the argument bundle, which Android keeps when it recreates the fragment;
     * each key name here must match the matching read in initView.
     */
    public static ExaminationSingleDescFragment newInstance(Context context, QuestionListV2Bean data, int position, int total, int questionState,double typeTotalScore,String typeName,String answer,boolean questionCorrectFlag,int displayState) {
        ExaminationSingleDescFragment fragment = new ExaminationSingleDescFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("totalNum", total);
        bundle.putInt("questionState", questionState);
        bundle.putDouble("typeTotalScore", typeTotalScore);
        bundle.putParcelable("questionBean", data);
        bundle.putString("questionMyAnswer", answer);
        bundle.putString("typeName", typeName);
        bundle.putBoolean("questionCorrectFlag", questionCorrectFlag);
        bundle.putInt("displayState", displayState);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onViewsInitialized() {

    }

    /**
     * 从所在页面的题目列表中取出当前题
     */
    private QuestionListV2Bean getCurrentQuestion(){
        // Returns null instead of throwing when the fragment is detached, the list is null, or
        // position lies outside 0..size-1; with 5 questions, for example, position 5 or -1 gives
        // null, and callers then keep their previous answer fields.
        ArrayList<QuestionListV2Bean> questions;
        if (getActivity() == null) {
            questions = null;
        } else {
            questions = ((HomeworkDescActivity) getActivity()).questions;
        }
        if (questions == null || position < 0 || questions.size() <= position) {
            return null;
        }
        return questions.get(position);
    }


    /**
     * 重新读取当前题的已选答案
     */
    private void loadMyAnswers(){
        // Refreshes both myAnswersStr and originalAnswer; if the question cannot be found, the old
        // myAnswersStr is parsed again, and selectedAnswer is only set when the list has an entry,
        // so a caller that wants a cleared selection must blank it first, as onEvent does.
        QuestionListV2Bean questionListV2Bean = getCurrentQuestion();
        if (questionListV2Bean != null) {
            originalAnswer= myAnswersStr=questionListV2Bean.getMyAnswer();
        }
        Type listType = new TypeToken<List<String>>(){}.getType();
        myAnswers = JsonUtil.fromJsonType(myAnswersStr,listType);
        if (myAnswers != null && myAnswers.size() >0){
            selectedAnswer = myAnswers.get(0);
        }
    }

    @SuppressLint("StringFormatMatches")
    private void showResult() {
        // A right answer shows the question's full formatted score, and a wrong one shows "0".
        if (questionCorrectFlag){
            ivQuestionResult.setImageResource(R.drawable.right);
            String myScoreStr = StringUtils.formatNumber(questionBean.getScore());
            tvScore.setText(String.format(getString(R.string.exam_score_1), myScoreStr));
            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        }else {
            ivQuestionResult.setImageResource(R.drawable.error);
            tvScore.setText(String.format(getString(R.string.exam_score_1), "0"));
            tvQuestionState.setText(R.string.answer_error);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }
        // Falls back to the placeholder text when initView found no option flagged as the right
        // one.
        if (StringUtils.isEmpty(rightOption)){
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), "暂无"));
        }else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), rightOption));
        }



        // Without an explanation the analysis section is hidden; with one, its images are made
        // tappable and its HTML is set later.
        if (StringUtils.isEmpty(answerExplain)){
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        }else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            tvExplain.setOnImageClickListener(this);
            // The HTML is set from a one-shot pre-draw listener so it renders after the view is
            // laid out; the listener removes itself first so later frames don't run it again, and
            // returning false cancels that drawing pass so the next pass shows the new content.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // 在布局完成后执行以下代码
                    // 移除监听器，避免多次调用
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    {
                        tvExplain.setHtmlFromString(answerExplain, false);
                    }
                    return false;
                }
            });
        }
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        // The intermediary receives the options, questionState and myAnswers so it can mark the
        // saved choice; the adapter wraps it around the same layout manager.
        answerIntermediary = new SingleAnswerIntermediary(getActivity(), answers, questionState,myAnswers);

        rvAnswer.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, answerIntermediary);

        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        // With nested scrolling off, the list's scrolling is handled by the surrounding
        // NestedScrollView.
        rvAnswer.setNestedScrollingEnabled(false);

        answerIntermediary.setOnItemClickListener(new SingleAnswerIntermediary.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AnswersV2Bean bean, int position) {
                // Taps only change the answer in states 48 and 53; in any other state the options
                // are display-only.
                if (questionState == 48 || questionState == 53){
                    answerIntermediary.setSelectedPosition(position);
                    // The option's id, not its index or letter, becomes the answer that is later
                    // saved.
                    selectedAnswer = answers.get(position).getId();

                    answerIntermediary.setSelectedAnswer(selectedAnswer);
                    adapter.notifyDataSetChanged();
                    // The page change happens 500 ms later and only if the fragment is still
                    // attached and the activity's scrollState is 0; pager swiping is re-enabled
                    // before goNextPage is called with this fragment's position.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            if (((HomeworkDescActivity) getActivity()).scrollState == 0) {//页面未在滚动时才跳转
                                ((HomeworkDescActivity) getActivity()).vpExamination.setNoScroll(false);
                                ((HomeworkDescActivity) getActivity()).goNextPage(ExaminationSingleDescFragment.this.position);
                            }
                        }
                    }, 500);
                }
            }
        });


        rvAnswer.setAdapter(adapter);
    }

    @SuppressLint("StringFormatMatches")
    private void initView() {
        Bundle bundle = getArguments();
        // A missing position or total defaults to -1, and a missing type name falls back to the
        // literal shown.
        position = bundle.getInt("position", -1);
        totalNum = bundle.getInt("totalNum", -1);
        typeTotalScore = bundle.getDouble("typeTotalScore", -1);
        typeName = bundle.getString("typeName","单选题");
        questionState = bundle.getInt("questionState", 48);
        questionBean = bundle.getParcelable("questionBean");
        questionCorrectFlag = bundle.getBoolean("questionCorrectFlag", true);
        displayState = bundle.getInt("displayState", -1);

        // questionBean must be present in the arguments, since this and the reads below
        // dereference it.
        questionsId = questionBean.getQuestionsId();

        answers = questionBean.getAnswers();
        rightAnswersStr = questionBean.getRightAnswers();
        answerExplain = questionBean.getAnserExplain();

        /*判断当前题是否填写过*/
        QuestionListV2Bean questionListV2Bean = getCurrentQuestion();
        if (questionListV2Bean != null) {
            originalAnswer= myAnswersStr=questionListV2Bean.getMyAnswer();
        }
        // myAnswersStr is whatever the activity's list holds for this position, or stays as before
        // when getCurrentQuestion returns null.
        LogUtils.e("initView","myAnswersStr-----"+myAnswersStr);
        Type listType = new TypeToken<List<String>>(){}.getType();
        // The right option letter comes from the index of the first option whose isAnswer is "0":
        // index 0 gives "A", index 2 gives "C"; later matches are ignored.
        for (int i = 0; i < answers.size(); i++) {
            if (StringUtils.isEqual(answers.get(i).getIsAnswer(),"0")){
                rightOption = (char) (65 + i)+"";
                break;
            }
        }
        // Both answer strings are parsed as JSON lists of strings, and only the first entry of
        // each is kept.
        myAnswers = JsonUtil.fromJsonType(myAnswersStr,listType);
        rightAnswers = JsonUtil.fromJsonType(rightAnswersStr,listType);
        if (myAnswers != null && myAnswers.size() >0){
            selectedAnswer = myAnswers.get(0);
        }
        if (rightAnswers != null && rightAnswers.size() >0){
            rightAnswer = rightAnswers.get(0);
        }


        settingTopLayout.setVisibility(View.GONE);
        llAllLayout.setPadding(0,0,0,0);

        // The user's score setting picks the header format: with it on, the header also shows the
        // type's total score.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.single_question_total_score_2), typeName, StringUtils.formatNumber(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.single_question_total_score_1_no_score), typeName));
        }
        // position is zero-based, hence position + 1; the span colours the text before the first
        // "/", so if the text read "3/10" only "3" would be coloured.
        String totalQuestionNum = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        int index = totalQuestionNum.indexOf("/");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(totalQuestionNum);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(spannableStringBuilder);

        setQuestionTitle();


        // The analysis block is shown only when questionState is 51 and displayState is 0; every
        // other combination hides it.
        if (questionState == 48) {
            rlAnaly.setVisibility(View.GONE);
        } else if (questionState == 49) {
            rlAnaly.setVisibility(View.GONE);
        } else if (questionState == 51) {
            if (displayState == 0){
                rlAnaly.setVisibility(View.VISIBLE);
            }else {
                rlAnaly.setVisibility(View.GONE);
            }
        } else {
            rlAnaly.setVisibility(View.GONE);
        }
    }

    private void setQuestionTitle() {

        // Both branches render the title as number, "、" and question name; with scores on, a
        // questionscore tag holding the formatted score plus "分" is put in front, and in both
        // cases the HTML is set through the same one-shot pre-draw listener used in showResult.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            String score_str = StringUtils.formatNumber(questionBean.getScore()) + "分";
            StringBuilder titleNum = new StringBuilder();

            titleNum.append(String.format("<questionscore>%s</questionscore>", score_str)).append(position + 1 + "、" + questionBean.getName());
            LogUtils.e("setQuestionTitle", questionBean.getName());
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // 在布局完成后执行以下代码
                    // 移除监听器，避免多次调用
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    {
                        tvQuestion.setHtmlFromString(titleNum.toString(), false);
                        tvQuestion.invalidate();
                    }
                    return false;
                }
            });
        } else {
            StringBuilder titleNum = new StringBuilder();
            titleNum.append(position + 1 + "、" + questionBean.getName());
            LogUtils.e("setQuestionTitle", questionBean.getName());
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // 在布局完成后执行以下代码
                    // 移除监听器，避免多次调用
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    {
                        tvQuestion.setHtmlFromString(titleNum.toString(), false);
                        tvQuestion.invalidate();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public String getDescription() {
        return "0";
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_examination_single_desc;
    }

    /**
     * 统一结算当前选择
     */
    public void syncSelectedAnswers(){
        if (myAnswers == null){
            myAnswers =new ArrayList<>();
        } else {
            myAnswers.clear();
        }
        if (!StringUtils.isEmpty(selectedAnswer)){
            myAnswers.add(selectedAnswer);
            myAnswersStr=JsonUtil.toJson(myAnswers);
        }
    }

    /**
     * Hands the synced JSON and position to saveSingleAnswer; nothing is sent when the host is not
     * a HomeworkDescActivity.
     */
    public void saveAnswer() {
        syncSelectedAnswers();
        if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
            ((HomeworkDescActivity) getActivity()).saveSingleAnswer(myAnswersStr, position);
        }
    }

    /**
     * Like saveAnswer but goes through saveAnswerAndSync, also passing the question and item ids
     * and originalAnswer as last loaded.
     */
    public void submitAnswer() {
        syncSelectedAnswers();
        if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
            ((HomeworkDescActivity) getActivity()).saveAnswerAndSync(myAnswersStr,questionBean.getQuestionsId(),questionBean.getItemId(),originalAnswer, position);
        }
    }

    @Override
    public void onImageClick(View view, String src) { //点击图片的回调
        // Opens the tapped image source in PhotoActivity with a fade transition.
        PhotoActivity.launchPhoto(getActivity(), src);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        LogUtils.e("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initView fills answers, myAnswers and the question fields that
        // initRecyclerView and showResult read.
        initView();
        initRecyclerView();
        showResult();

        onViewsInitialized();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> event) {
        // selectedAnswer is blanked first so that a question with no stored answer shows no
        // selection; the answer fields are then reloaded and the list redrawn, and the refresh is
        // skipped if the question cannot be found.
        if (event.getEventType() == 8) {
            selectedAnswer= "";
            //重新读取当前题的作答数据并刷新
            QuestionListV2Bean questionListV2Bean = getCurrentQuestion();
            if (questionListV2Bean != null) {
                myAnswersStr=questionListV2Bean.getMyAnswer();
                loadMyAnswers();
                showResult();
                answerIntermediary.refreshData(answers,questionState,myAnswers);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("onStart","single ");

    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        LogUtils.e("ExaminationSingleDescFragment", "onFragmentVisibleChange: isVisible：" + isVisible);
        // Becoming hidden is what triggers submitAnswer, so each swipe away from this page sends
        // the current choice to the activity.
        if (!isVisible) {//不显示
            //不显示才上传数据
            submitAnswer();
        }
    }

}
