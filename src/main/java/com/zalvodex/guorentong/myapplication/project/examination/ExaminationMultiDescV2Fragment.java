/*
 * Shows one multiple-choice question inside the host ExaminationDescV2Activity: it renders the
 * numbered question as HTML, lists the options through a MultiAnswerV2Intermediary wrapped in a
 * header/footer adapter, and fills a result panel with the score, correctness, right letters and
 * explanation. onActivityCreated must call readArguments before setupRecyclerView and showResult,
 * because they use the answers, selection, rightResult and answerExplain that it sets. The answer
 * is kept as a JSON array of strings in myAnswer. When the fragment is hidden, saveAnswer writes
 * it back into the activity's questions list and sends it on. An event of type 8 reloads the
 * answer from that list and redraws the options.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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

import com.google.gson.reflect.TypeToken;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2Bean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MultiSelectBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import app.util.EventBusUtils;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class ExaminationMultiDescV2Fragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener {

    /**
     * Zero-based index into the host activity's questions list; it is -1 when the argument is
     * missing, and then getCurrentQuestion returns null.
     */
    public int position;
    public int totalNum;
    public int answerMode;
    /**
     * JSON array text of the selected option keys; originalAnswer keeps the value seen at load so
     * saveSingleAnswer receives both the old and the new answer.
     */
    public String myAnswer;
    public String originalAnswer;
    /**
     * Chooses between the right and error icon, score text and state color in showResult.
     */
    public boolean correctFlag = true;
    /**
     * Used only when questionState is 51: 0 shows the analysis block with the right answer, 2
     * shows the block without them, and any other value hides it.
     */
    public int displayState = -1;

    


    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;

    @BindView(R.id.tv_question_state)
    public TextView tvQuestionState;


    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;


    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(R.id.iv_question_result)
    public ImageView ivQuestionResult;//正确与否
    @BindView(R.id.tv_score)
    public TextView tvScore;//分数
    /**
     * Option letters marked as right, built in readArguments; showResult falls back to "暂无" when
     * it stays empty.
     */
    public String rightResult = "";
    @BindView(R.id.tv_right_result)
    public TextView tvRightResult;//正确答案
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;//答案解析

    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;//做题情况的布局
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;//正确答案和解析的布局



    
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;//题目内容
    
    /*选择题内容*/
    @BindView(R.id.rv_answer)
    public RecyclerView rvAnswer;
    public List<MultiSelectBean> multiSelects = new ArrayList<>();
    public List<AnswersV2Bean> answers;
    /**
     * Parsed from myAnswer and handed to the intermediary; onEvent resets it to null before
     * re-parsing, so it can be null.
     */
    public List<String> selectedAnswers;
    /**
     * Shares answers, questionState and selectedAnswers with this fragment; its selectedItems list
     * is read back by saveAnswer.
     */
    public MultiAnswerV2Intermediary answerIntermediary;
    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    /**
     * Gates option clicks (only 48 or 53 allow them) and picks which result blocks readArguments
     * shows.
     */
    public int questionState = 48;
    public QuestionListV2Bean questionBean;
    public String typeName;
    public double typeTotalScore;
    public String rightAnswers;
    public List<String> rightAnswerList;
    public String answerExplain;






    @Override
    public String getDescription() {
        return "1";
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_examination_single_desc;
    }
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        LogUtils.e("onFragmentFirstVisible","onFragmentFirstVisible: ");
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Each step below reads fields set by the one before it, so their order matters.
        super.onActivityCreated(savedInstanceState);

        readArguments();

        setupRecyclerView();

        showResult();


        
        initExtra();
        
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> eventMessage) {
        // Type 8 re-reads this question's answer from the activity list and redraws the result and
        // the options; other types are ignored.
        switch (eventMessage.getEventType()) {
            case 8:
                // Cleared first so that the parsed selection fully replaces the old one, even when
                // parsing yields nothing.
                selectedAnswers=null;
                QuestionListV2Bean currentQuestion = getCurrentQuestion();
                if (currentQuestion != null) {
                    myAnswer = currentQuestion.getMyAnswer();
                    parseAnswers();
                    showResult();
                    // The intermediary gets the fresh selection, but the refresh goes to the
                    // wrapping adapter because that is the one attached to the RecyclerView.
                    answerIntermediary.setData(answers,questionState,selectedAnswers);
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
        LogUtils.e("onStart","multi ");
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Hiding the page, for example when moving to another question, is the point at which the
        // current selection is stored.
        if (!visible) {
            saveAnswer();
        }
    }

    private void initExtra() {
    }


    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        // Built from the lists that readArguments has already set, so this method must run after
        // it.
        answerIntermediary = new MultiAnswerV2Intermediary(getActivity(), answers, questionState, selectedAnswers);
        rvAnswer.setLayoutManager(layoutManager);
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, answerIntermediary);

        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        rvAnswer.setNestedScrollingEnabled(false);

        answerIntermediary.setOnItemClickListener(new MultiAnswerV2Intermediary.OnItemClickListener() {
            @Override
            public void onItemClick(View v, AnswersV2Bean answersV2Bean, int pos) {
                // Selection only changes in the states 48 and 53
                if (questionState == 48 || questionState == 53) {
                    answerIntermediary.selectItem(pos);
                    headerFooterAdapter.notifyDataSetChanged();
                }
            }
        });

        rvAnswer.setAdapter(headerFooterAdapter);
    }

    @SuppressLint("StringFormatMatches")
    private void readArguments() {
        Bundle bundle = getArguments();
        // Missing ints default to -1, so with no totalNum the header shows "-1" as the total.
        position = bundle.getInt("position", -1);
        
        totalNum = bundle.getInt("totalNum", -1);
        typeTotalScore = bundle.getDouble("typeTotalScore", -1D);

        typeName = bundle.getString("typeName", "多选题");

        questionState = bundle.getInt("questionState", 48);
        questionBean = bundle.getParcelable("questionBean");

        correctFlag = bundle.getBoolean("questionCorrectFlag", true);
        displayState = bundle.getInt("displayState", -1);
        
        // questionBean must be in the arguments, as newInstance puts it; its answers drive both
        // the option list and rightResult.
        answers = questionBean.getAnswers();

        rightAnswers = questionBean.getRightAnswers();
        answerExplain = questionBean.getAnserExplain();

        // The answer is read from the activity's shared list rather than from the bundle, so edits
        // saved while this page was hidden are picked up.
        QuestionListV2Bean currentQuestion = getCurrentQuestion();
        if (currentQuestion != null) {
            myAnswer = currentQuestion.getMyAnswer();

            originalAnswer = myAnswer;
        }
        Type listType = new TypeToken<List<String>>() {}.getType();
        // Both strings are parsed as JSON arrays of strings with the same Gson type token.
        selectedAnswers=JsonUtil.fromJsonType(myAnswer,listType);
        rightAnswerList= JsonUtil.fromJsonType(rightAnswers,listType);
        //设置多选题正确答案
        rightResult = "";
        // Each option whose isAnswer is "0" adds the letter 65 + i; if options 0 and 2 are marked,
        // rightResult becomes "AC".
        for (int i = 0; i < answers.size(); i++) {
            if (StringUtils.isEqual(answers.get(i).getIsAnswer(), "0")) {
                rightResult = rightResult + (char) (65 + i);
            }


        }

        // The top settings bar and the outer padding come from the base fragment and are hidden or
        // zeroed for this page.
        settingTopLayout.setVisibility(View.GONE);
        llAllLayout.setPadding(0,0,0,0);
        
        // The question counter uses position + 1: position 2 of 10 gives 3 as the first number,
        // and the span colors the text before the slash.
        String question = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        int slashIndex = question.indexOf("/");
        SpannableStringBuilder builder = new SpannableStringBuilder(question);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)),
                0, slashIndex, 34);
        tvQuestionNum.setText(builder);

        // The user's score flag decides whether the type header includes the type's total score.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.multi_question_total_score_2_v2), typeName, StringUtils.formatNumber(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.multi_question_total_score_1_no_score), typeName));
        }

        bindQuestion();

        // Only state 51 can show the analysis block, and then displayState chooses how much of it
        // appears.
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

        } else {
            rlAnaly.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when the fragment is detached, the activity list is null, or position falls
     * outside the list.
     */
    private QuestionListV2Bean getCurrentQuestion() {
        ArrayList<QuestionListV2Bean> list = null;
        if (getActivity() != null) {
            list = ((ExaminationDescV2Activity) getActivity()).questions;
        }
        if (list != null && position >= 0 && list.size() > position) {
            return list.get(position);
        } else {
            return null;
        }
    }

    

    @SuppressLint("StringFormatMatches")
    private void showResult() {
        // A right answer shows the formatted full score of the question; a wrong one shows
        // getMyScore unformatted.
        if (correctFlag) {//答对了  
            
            ivQuestionResult.setImageResource(R.drawable.right);
            String score=StringUtils.formatNumber(questionBean.getScore());
            tvScore.setText(String.format(getString(R.string.exam_score_1),score));
            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        } else {
            
            ivQuestionResult.setImageResource(R.drawable.error);
            tvScore.setText(String.format(getString(R.string.exam_score_1),questionBean.getMyScore()));
            tvQuestionState.setText(R.string.answer_error);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }
        if (StringUtils.isEmpty(rightResult)) {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1),"暂无"));
        } else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1),rightResult));
        }
        // With no explanation the analysis block is hidden; otherwise it is shown only when
        // displayState is 0.
        if (StringUtils.isEmpty(answerExplain)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            if(displayState==0){
                rlResultAnalysis.setVisibility(View.VISIBLE);
            }else{
                rlResultAnalysis.setVisibility(View.GONE);
            }
            //答案解析
            tvExplain.setOnImageClickListener(this);
            // The HTML is set just before the first draw; the listener removes itself so it runs
            // once, and returning false cancels that pass so a new one draws the content.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(getAnswerExplain(ExaminationMultiDescV2Fragment.this), false);
                    return false;
                }
            });
        }
    }

    /**
     * Both branches defer setting the HTML to the first pre-draw and differ only in whether a
     * score prefix is added.
     */
    private void bindQuestion() {
        if (User.getInstance().getShowScoreFlag(getActivity())) {


            String score= StringUtils.formatNumber(questionBean.getScore())+"分";
            // With a formatted score of 5 and position 2 this yields
            // "<questionscore>5分</questionscore>3、" followed by the question name.
            String html = String.format("<questionscore>%s</questionscore>", score)+ (position+1)+ "、" + questionBean.getName();
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(html,false);
                    // invalidate asks for a redraw, since the pass that triggered this listener is
                    // cancelled by returning false.
                    tvQuestion.invalidate();
                    return false;
                }
            });
        } else {
            String html = (position+1)+ "、" + questionBean.getName();
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(html,false);
                    tvQuestion.invalidate();
                    return false;
                }
            });
        }

    }

    /**
     * The keys written here must match the ones readArguments reads back.
     */
    public static ExaminationMultiDescV2Fragment newInstance(Context context,
                                                        QuestionListV2Bean data,
                                                        int position,
                                                        int totalNum,
                                                        int questionState,
                                                        double typeTotalScore,
                                                        String typeName,
                                                        String answer,
                                                        boolean isRight,
                                                        int displayState) {
        ExaminationMultiDescV2Fragment fragment = new ExaminationMultiDescV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        
        bundle.putInt("totalNum", totalNum);


        bundle.putInt("questionState", questionState);

        bundle.putDouble("typeTotalScore", typeTotalScore);

        bundle.putString("typeName", typeName);
        bundle.putParcelable("questionBean", data);
        bundle.putString("questionMyAnswer", answer);
        bundle.putBoolean("questionCorrectFlag", isRight);
        bundle.putInt("displayState", displayState);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the current selection locally, in the activity's question list, and through
     * saveSingleAnswer.
     */
    public void saveAnswer() {

        // After building myAnswer, the block updates the shared list entry at position, hands the
        // list back through setQuestions and calls saveSingleAnswer with the new and original
        // answers.
        try {

            if(selectedAnswers==null){
                selectedAnswers=new ArrayList<String>();
            }

            // When items are selected, selectedAnswers becomes the intermediary's own list object
            // rather than a copy.
            if (answerIntermediary.selectedItems!=null&&answerIntermediary.selectedItems.size() > 0) {
                selectedAnswers=answerIntermediary.selectedItems;
            } else {
                selectedAnswers.clear();
            }
            // 回答内容，多选转为json
            if (selectedAnswers==null|| selectedAnswers.size() == 0) {
                // No selection is stored as an empty string; otherwise the list is written as a
                // JSON array.
                myAnswer = new String();
            } else {
                myAnswer = JsonUtil.toJson(selectedAnswers);
            }

            ((ExaminationDescV2Activity) getActivity()).questions.get(position).setMyAnswer(myAnswer);
            ((ExaminationDescV2Activity) getActivity()).setQuestions(((ExaminationDescV2Activity) getActivity()).questions);
            ((ExaminationDescV2Activity) getActivity()).saveSingleAnswer(questionBean.getQuestionsId(), questionBean.getItemId(), myAnswer, originalAnswer);
        } catch (Exception e) {
            // Any exception in the steps above is printed and dropped, so hiding the page goes on
            // even if the save did not finish.
            e.printStackTrace();
        }

    }


    /**
     * Reloads myAnswer and originalAnswer from the activity list and parses the selection again;
     * unlike readArguments, it does not rebuild rightResult.
     */
    private void parseAnswers() {
        QuestionListV2Bean currentQuestion = getCurrentQuestion();
        if (currentQuestion != null) {
            myAnswer = currentQuestion.getMyAnswer();
            originalAnswer = myAnswer;
        }
        Type listType = new TypeToken<List<String>>() {}.getType();
        selectedAnswers=JsonUtil.fromJsonType(myAnswer,listType);
    }



    /**
     * 点击HtmlTextView中图片回调接口
     */
    @Override
    public void onImageClick(View clickView, String url) {
        // Image taps in the question or explanation are passed on as event type 14 carrying the
        // image URL.
        EventBusUtils.post(new EventMessage<String>(14, url));
    }





    
    /**
     * Static accessors that read fields of the given fragment; getAnswerExplain is the one used by
     * the explanation's pre-draw listener.
     */
    public static MultiAnswerV2Intermediary getAnswerIntermediary(ExaminationMultiDescV2Fragment examinationMultiDescV2Fragment) {
        return examinationMultiDescV2Fragment.answerIntermediary;
    }

    public static int getQuestionState(ExaminationMultiDescV2Fragment examinationMultiDescV2Fragment) {
        return examinationMultiDescV2Fragment.questionState;
    }

    public  static RecyclerViewHeaderFooterAdapter getHeaderFooterAdapter(ExaminationMultiDescV2Fragment examinationMultiDescV2Fragment) {
        return examinationMultiDescV2Fragment.headerFooterAdapter;
    }

    public static String getAnswerExplain(ExaminationMultiDescV2Fragment examinationMultiDescV2Fragment) {
        return examinationMultiDescV2Fragment.answerExplain;
    }
}
