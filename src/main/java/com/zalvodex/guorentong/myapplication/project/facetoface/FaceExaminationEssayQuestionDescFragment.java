/*
 * Shows one essay question of a face-to-face homework: the question HTML, the member's answer as
 * an editable box or as read-only text, the score, the analysis, the template answer and the
 * attached files. onActivityCreated runs loadArguments, which reads the parcelled
 * FaceHomeworkDescData, derives displayMode and installs the input filters and watcher. It then
 * runs initFileLists, setupFullScreenListener and updateAnswerViews. displayMode, answerText and
 * answerMaxHeight are shared state: AnswerLayoutListener and AnswerLayoutRunnable set
 * answerMaxHeight after a layout and toggle the full-screen icon, and afterTextChanged toggles it
 * again while typing. Event-bus messages and visibility changes reread or submit the answer
 * through the hosting FaceHomeworkDescActivity.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import app.util.LogUtils;

import app.util.StringUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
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

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkAttachmentInfo;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkDescData;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.examination.AnswerQuestionActivity;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationBaseDescFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import app.util.ClickUtils;
import app.util.EmojiFilter;

import app.input.MaxLengthFilter;

import http.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class FaceExaminationEssayQuestionDescFragment
        extends ExaminationBaseDescFragment
        implements View.OnClickListener, HtmlTextView.OnImageClickListener {

    public static final String TAG2 = FaceExaminationEssayQuestionDescFragment.class.getSimpleName();

    /**
     * Cap on answer characters. It is applied by substring truncation on load and on reread,
     * passed to MaxLengthFilter for typed input, and shown as the denominator of the word counter.
     */
    public static final int MAX_ANSWER_LENGTH = 5000;

    private String classCourseId;
    private String originalAnswer;
    private String answerText;
    private String analysisText;
    private String templateAnswer;

    private String attachment;
    private String attachmentName;
    private String attachmentPath;
    private FaceHomeworkDescData descData;

    private List<Object> items = new ArrayList<>();
    /**
     * Starts as 0x30, which is 48, and keeps that value when the arguments hold no descData. Modes
     * 48 and 53 show the editable answer box; every other mode shows read-only text.
     */
    private int displayMode = 0x30;
    private View contentView2;
    private RecyclerViewHeaderFooterAdapter answerAdapter;
    private RecyclerViewHeaderFooterAdapter questionAdapter;
    private LinearLayoutManager answerLayoutManager;
    private LinearLayoutManager questionLayoutManager;

    // 答案视图高度，用于答案展示区域尺寸计算
    private int answerMaxHeight;
    /**
     * Taken from nsvAnswer's layout params in loadArguments. If the layout sets no fixed height,
     * this is a negative LayoutParams constant, and the answerMaxHeight > 0 check in
     * afterTextChanged then skips the icon update.
     */
    private int answerHeight;
    // 问题视图高度，用于问题展示区域尺寸计算
    private int questionHeight;
    // 问题区域顶部边距
    private int questionTopMargin;
    private int answerTopMargin;

    private List<FaceHomeworkAttachmentInfo> answerFiles;
    private List<FaceHomeworkAttachmentInfo> questionFiles;

    private FaceProjectEssayQuestionAnswerFileIntermediary answerFileIntermediary;
    private FaceProjectEssayQuestionAnswerFileIntermediary questionFileIntermediary;

    private FaceHomeworkDescActivity descActivity;
    /**
     * Both statuses stay -1 until loadArguments reads them. A submitted answer with any review
     * status other than 0, 1 or 2 maps to mode 54.
     */
    private int reviewStatus = -1;
    private int submitStatus = -1;
    private boolean fragmentVisible = false;
    private int answerBottomMargin;
    private int questionBottomMargin;
    private String typeLabel;
    private double reviewScore;

    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;
    @BindView(R.id.nsv_essay)
    public NestedScrollView nsvEssay;
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;
    @BindView(R.id.rl_right_answer)
    public RelativeLayout rlRightAnswer;
    @BindView(R.id.et_answer)
    public EditText etAnswer;
    @BindView(R.id.iv_full_screen)
    public ImageView ivFullScreen;
    @BindView(R.id.tv_answer)
    public TextView tvAnswer;
    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;
    @BindView(R.id.tv_right_answer)
    public HtmlTextView tvRightAnswer;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.ll_answer)
    public LinearLayout llAnswer;
    @BindView(R.id.nsv_answer)
    public NestedScrollView nsvAnswer;
    @BindView(R.id.tv_word_number_tips)
    public TextView tvWordNumberTips;
    @BindView(R.id.rv_answer_file)
    public RecyclerView rvAnswerFile;
    @BindView(R.id.rv_question_file)
    public RecyclerView rvQuestionFile;
    @BindView(R.id.tv_min_words)
    public TextView tvMinWords;
    @BindView(R.id.tv_right_answer_key)
    public TextView tvRightAnswerKey;
    @BindView(R.id.tv_file_tips)
    public TextView tvFileTips;

    /**
     * These package-private accessors serve AnswerLayoutListener and AnswerLayoutRunnable.
     * contentView2 is the activity's android.R.id.content view and is null until
     * listenLayoutChange first runs.
     */
    View getContentView() {
        return contentView2;
    }

    int getDisplayMode() {
        return displayMode;
    }

    int getAnswerMaxHeight() {
        return answerMaxHeight;
    }

    /**
     * Called by AnswerLayoutRunnable after each layout pass that listenLayoutChange schedules. The
     * value is read back by both that runnable and afterTextChanged.
     */
    void setAnswerMaxHeight(int answerMaxHeight) {
        this.answerMaxHeight = answerMaxHeight;
    }

    int getAnswerHeight() {
        return answerHeight;
    }

    private void setupFullScreenListener() {
        ivFullScreen.setOnClickListener(this);
    }

    /**
     * Uses the edit text's window token, so the keyboard is closed for the window that holds the
     * answer box. HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
     */
    private void hideKeyboard(EditText answerEditText) {
        //隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(answerEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Rereads the box into answerText and keeps the untruncated copy in originalAnswer. For
     * example, a 5003-character text leaves answerText at its first 5000 characters.
     */
    private void readAnswerText() {
        answerText = etAnswer.getText().toString();
        originalAnswer = answerText;
        if (answerText != null && answerText.length() > MAX_ANSWER_LENGTH) {
            answerText = answerText.substring(0, MAX_ANSWER_LENGTH);
        }
    }

    @SuppressLint("StringFormatMatches")
    private void updateAnswerViews() {
        // tvAnswer gets the text at once, while etAnswer gets it 100 ms later through a Handler on
        // the calling thread's looper. An empty or null answer leaves both views' existing text
        // untouched.
        if (!StringUtils.isEmpty(answerText)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    etAnswer.setText(answerText);
                }
            }, 100);
            tvAnswer.setText(answerText);
        }
        // Editable modes: the scroll box, the counter, the full-screen icon and the file tip are
        // shown, the analysis block is hidden, and the box is made focusable.
        if (displayMode == 0x30 || displayMode == 53) {
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.GONE);
            nsvAnswer.setVisibility(View.VISIBLE);
            tvWordNumberTips.setVisibility(View.VISIBLE);
            ivFullScreen.setVisibility(View.VISIBLE);
            tvFileTips.setVisibility(View.VISIBLE);
            enableEditing(etAnswer);
        } else if (displayMode == 49) {
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.VISIBLE);
            nsvAnswer.setVisibility(View.GONE);
            tvWordNumberTips.setVisibility(View.GONE);
            tvFileTips.setVisibility(View.GONE);
            ivFullScreen.setVisibility(View.GONE);
            disableEditing(etAnswer);
            if (StringUtils.isEmpty(answerText)) {
                tvAnswer.setVisibility(View.GONE);
            } else {
                tvAnswer.setVisibility(View.VISIBLE);
            }
        } else if (displayMode == 51) {
            rlAnaly.setVisibility(View.VISIBLE);
            nsvAnswer.setVisibility(View.GONE);
            tvWordNumberTips.setVisibility(View.GONE);
            tvFileTips.setVisibility(View.GONE);
            ivFullScreen.setVisibility(View.GONE);
            disableEditing(etAnswer);
            if (StringUtils.isEmpty(answerText)) {
                tvAnswer.setVisibility(View.GONE);
            } else {
                tvAnswer.setVisibility(View.VISIBLE);
            }
        } else {
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.VISIBLE);
            tvFileTips.setVisibility(View.GONE);
            ivFullScreen.setVisibility(View.GONE);
            nsvAnswer.setVisibility(View.GONE);
            disableEditing(etAnswer);
            if (StringUtils.isEmpty(answerText)) {
                tvAnswer.setVisibility(View.GONE);
            } else {
                tvAnswer.setVisibility(View.VISIBLE);
            }
        }

        // The score text is formatted in both branches. Only the visibility of rlQuestionState
        // depends on whether a review result exists.
        String reviewResult = descData.getReviewResult();
        if (StringUtils.isEmpty(reviewResult)) {
            rlQuestionState.setVisibility(View.GONE);
            tvScore.setText(String.format(getString(R.string.exam_score_1), reviewResult));
        } else {
            rlQuestionState.setVisibility(View.VISIBLE);
            tvScore.setText(String.format(getString(R.string.exam_score_1), reviewResult));
        }
        if (StringUtils.isEmpty(analysisText)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            tvExplain.setOnImageClickListener(this);
            // The HTML is set in a one-shot pre-draw listener. The listener removes itself, and
            // returning false cancels the current frame, so the view draws again with the parsed
            // HTML already in it.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(analysisText, false);
                    return false;
                }
            });
        }

        // The same one-shot pre-draw pattern renders the template answer, or shows the placeholder
        // text when there is none.
        if (StringUtils.isEmpty(templateAnswer)) {
            rlRightAnswer.setVisibility(View.GONE);
            tvRightAnswer.setText("暂无");
        } else {
            rlRightAnswer.setVisibility(View.VISIBLE);
            tvRightAnswer.setOnImageClickListener(this);
            tvRightAnswer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvRightAnswer.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvRightAnswer.setHtmlFromString(templateAnswer, false);
                    return false;
                }
            });
        }

        // Even in mode 51, the outer block is hidden when its three inner blocks are all gone.
        if (rlQuestionState.getVisibility() == View.GONE && rlResultAnalysis.getVisibility() == View.GONE && rlRightAnswer.getVisibility() == View.GONE) {
            rlAnaly.setVisibility(View.GONE);
        }
    }

    /**
     * Each list gets an adapter only when it is non-null and non-empty; otherwise its RecyclerView
     * keeps no adapter. A click position is shifted by the header count to index the list: with
     * one header, position 3 opens answerFiles.get(2). isFastClick drops repeated taps.
     */
    private void initFileLists() {
        if (null != answerFiles && answerFiles.size() > 0) {
            answerLayoutManager = new LinearLayoutManager(getActivity());
            answerFileIntermediary =
                    new FaceProjectEssayQuestionAnswerFileIntermediary(getActivity(), answerFiles);
            rvAnswerFile.setLayoutManager(answerLayoutManager);
            answerAdapter = new RecyclerViewHeaderFooterAdapter(answerLayoutManager,
                    answerFileIntermediary);
            rvAnswerFile.setAdapter(answerAdapter);
            answerLayoutManager.setSmoothScrollbarEnabled(true);
            answerLayoutManager.setAutoMeasureEnabled(true);
            rvAnswerFile.setHasFixedSize(true);
            rvAnswerFile.setNestedScrollingEnabled(false);
            answerFileIntermediary.setListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (ClickUtils.isFastClick()) return;
                    FaceHomeworkAttachmentInfo attachmentInfo = answerFiles.get(position -
                            answerAdapter.getHeaderCount());
                    StringUtils.getInstance().openFile(getActivity(), attachmentInfo.getFileUrl());
                }
            });
        }

        // Mirrors the answer-file setup above for the question's own attachments, using its own
        // layout manager, adapter and intermediary.
        if (null != questionFiles && questionFiles.size() > 0) {
            questionLayoutManager = new LinearLayoutManager(getActivity());
            questionFileIntermediary =
                    new FaceProjectEssayQuestionAnswerFileIntermediary(getActivity(), questionFiles);
            rvQuestionFile.setLayoutManager(questionLayoutManager);
            questionAdapter = new RecyclerViewHeaderFooterAdapter(questionLayoutManager,
                    questionFileIntermediary);
            rvQuestionFile.setAdapter(questionAdapter);
            questionLayoutManager.setSmoothScrollbarEnabled(true);
            questionLayoutManager.setAutoMeasureEnabled(true);
            rvQuestionFile.setHasFixedSize(true);
            rvQuestionFile.setNestedScrollingEnabled(false);
            questionFileIntermediary.setListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (ClickUtils.isFastClick()) return;
                    FaceHomeworkAttachmentInfo attachmentInfo =
                            questionFiles.get(position - questionAdapter.getHeaderCount());
                    StringUtils.getInstance().openFile(getActivity(), attachmentInfo.getFileUrl());
                }
            });
        }
    }

    @SuppressLint("StringFormatMatches")
    private void loadArguments() {
        // This method must run after the views are bound, because it reads their layout params and
        // installs filters on etAnswer. A missing bundle makes getArguments return null.
        Bundle light = getArguments();
        typeLabel = "问答题";
        descData = light.getParcelable("faceHomeworkDesc");

        if (descData != null) {
            classCourseId = descData.getClassCourseId();
            answerText = descData.getMemberAnswer();
            originalAnswer = answerText;
            analysisText = descData.getAnalysis();
            templateAnswer = descData.getTemplateAnswer();
            attachment = descData.getAttachment();
            attachmentName = descData.getAttachmentName();
            descData.getAttachmentInfoList();
            answerFiles = descData.getAnswerFileList();
            questionFiles = descData.getQuestionFileList();
            reviewStatus = descData.getReviewStatus();
            submitStatus = descData.getSubmitStatus();
            // 根据提交状态和点评状态确定显示模式
            if (submitStatus == 1) {
                if (reviewStatus == 0) {
                    displayMode = 49;
                } else if (reviewStatus == 1) {
                    displayMode = 51;
                } else if (reviewStatus == 2) {
                    displayMode = 53;
                } else {
                    displayMode = 54;
                }
            } else if (submitStatus == 0) {
                if (reviewStatus == 2) {
                    displayMode = 53;
                } else {
                    displayMode = 48;
                }
            } else {
                displayMode = 54;
            }
        }

        // This truncation also covers an answer that came from descData. A null answer stays null.
        if (answerText != null) {
            if (answerText.length() > MAX_ANSWER_LENGTH) {
                answerText = answerText.substring(0, MAX_ANSWER_LENGTH);
            }
        }

        tvMinWords.setVisibility(View.GONE);
        settingTopLayout.setVisibility(View.GONE);
        llAllLayout.setPadding(0, 0, 0, 0);

        User.getInstance().getShowScoreFlag(getActivity());

        // Heights and top margins are saved before collapseQuestion replaces the params, so
        // restoreQuestionLayout can rebuild them. The casts require both views to sit in a
        // LinearLayout parent; otherwise they throw ClassCastException.
        questionHeight = tvQuestion.getLayoutParams().height;
        questionTopMargin = ((LinearLayout.LayoutParams) tvQuestion.getLayoutParams())
                .topMargin;

        answerHeight = nsvAnswer.getLayoutParams().height;
        answerTopMargin = ((LinearLayout.LayoutParams) nsvAnswer.getLayoutParams()).topMargin;

        setupQuestionHtml();

        // Schedules the first measurement pass with expand false, so answerMaxHeight starts as
        // answerHeight.
        listenLayoutChange(false);


        // Returning an empty string drops the whole inserted chunk when it contains any match, for
        // example a paste of letters with one emoji among them. Returning null keeps the input
        // unchanged.
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                Matcher matcher = EmojiFilter.EMOJI_PATTERN.matcher(source);
                if (matcher.find()) {
                    StringUtils.showToast(getActivity(),
                            getString(R.string.no_support_emoji));
                    return "";
                }
                return null;
            }
        };

        etAnswer.setHint("请输入内容");
        // Input filters run in array order, so emoji rejection happens before the length limit is
        // applied.
        etAnswer.setFilters(new InputFilter[]{emojiFilter, new MaxLengthFilter(getActivity(),
                MAX_ANSWER_LENGTH, String.format(
                getString(R.string.exam_essay_question_content_input_max),
                MAX_ANSWER_LENGTH))});

        etAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before,
                                          int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {
                LogUtils.e("etAnswer",
                        "onTextChanged: start----" + start + "----before--" + before + "--count" +
                                "----" + count);
                LogUtils.e("etAnswer",
                        "beforeTextChanged: charSequence" +
                                "----" + charSequence);
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable s) {
                // Runs only in the editable modes. The icon check needs both a text layout and a
                // positive measured limit. The counter uses the trimmed length, so "  ab " shows
                // "2/5000".
                if (displayMode == 0x30 || displayMode == 53) {
                    if (etAnswer.getLayout() != null && answerMaxHeight > 0) {
                        if (etAnswer.getLayout().getHeight() > answerMaxHeight) {
                            ivFullScreen.setVisibility(View.VISIBLE);
                            ivFullScreen.setEnabled(true);
                        } else {
                            ivFullScreen.setVisibility(View.INVISIBLE);
                            ivFullScreen.setEnabled(false);
                        }
                    }
                    String trim = s.toString().trim();
                    if (trim.length() == 0) {
                        tvWordNumberTips.setText("0/" + MAX_ANSWER_LENGTH);
                    } else {
                        tvWordNumberTips.setText(trim.length() + "/" + MAX_ANSWER_LENGTH);
                    }
                }
            }
        });
    }

    /**
     * The data goes under the "faceHomeworkDesc" key that loadArguments reads. Fragment arguments
     * are restored when the fragment is recreated.
     */
    public static FaceExaminationEssayQuestionDescFragment newInstance(FaceHomeworkDescData descData) {
        FaceExaminationEssayQuestionDescFragment fragment =
                new FaceExaminationEssayQuestionDescFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("faceHomeworkDesc", descData);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Each call adds a new AnswerLayoutListener, which removes itself on its first global layout,
     * so one call gives one measurement pass. expand decides which height AnswerLayoutRunnable
     * uses as the limit.
     */
    private void listenLayoutChange(boolean expand) {
        contentView2 = getActivity().findViewById(android.R.id.content);

        contentView2.getViewTreeObserver().addOnGlobalLayoutListener(new AnswerLayoutListener(this,
                expand));
    }

    /**
     * The title HTML is parsed on the first pre-draw after registration, by which time descData
     * has been loaded. Image taps go to onImageClick.
     */
    private void setupQuestionHtml() {
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(descData.getTitle(), false);
                    return false;
                }
            });
        } else {
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(descData.getTitle(), false);
                    return false;
                }
            });
        }
    }

    /**
     * 恢复显示问题
     */
    public void restoreQuestionLayout() {
        // Rebuilds both params from the saved heights and top margins; the other margins become 0.
        // It then schedules a pass with expand false, which resets answerMaxHeight to
        // answerHeight.
        tvQuestion.setVisibility(View.VISIBLE);
        rvAnswerFile.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams newQLL = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, questionHeight
        );
        newQLL.setMargins(0, questionTopMargin, 0, 0);
        tvQuestion.setLayoutParams(newQLL);
        LinearLayout.LayoutParams newLL = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, answerHeight
        );
        newLL.setMargins(0, answerTopMargin, 0, 0);
        nsvAnswer.setLayoutParams(newLL);
        listenLayoutChange(false);
    }

    @Override
    public void onImageClick(View view, String url) {
        PhotoActivity.launchPhoto(getActivity(), url);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Stores the trimmed answer in answerText and passes it to the host together with the
     * attachment fields and answerFiles. Nothing is sent when the fragment has no activity or the
     * activity is not a FaceHomeworkDescActivity.
     */
    public void submitAnswer(int submitStatus) {
        answerText = etAnswer.getText().toString().trim();
        if (getActivity() != null && getActivity() instanceof FaceHomeworkDescActivity) {
            ((FaceHomeworkDescActivity) getActivity()).submitAnswers(answerText, submitStatus,
                    attachment, attachmentName, answerFiles);
        }
    }

    public void enableEditing(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    /**
     * Besides blocking focus, this clears any click listener on the box.
     */
    public void disableEditing(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setOnClickListener(null);
    }

    /**
     * Scrolls the outer scroll view to a y equal to the answer box's measured height. For example,
     * a 600 px box scrolls nsvEssay to y = 600.
     */
    public void scrollToAnswer() {
        int scrollY = nsvAnswer.getMeasuredHeight();
        nsvEssay.smoothScrollTo(0, scrollY);
    }

    /**
     * The question gets zero height with no margins, then a pass with expand true sets the limit
     * to nsvAnswer's inner height. For example, a height of 900 with 20 px top and bottom padding
     * gives a limit of 860.
     */
    public void collapseQuestion() {
        tvQuestion.setVisibility(View.GONE);
        rvAnswerFile.setVisibility(View.GONE);
        LinearLayout.LayoutParams newQLL = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0
        );
        tvQuestion.setLayoutParams(newQLL);
        listenLayoutChange(true);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        LogUtils.e("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }

    /**
     * Order matters. loadArguments sets descData, the file lists and displayMode, which
     * initFileLists and updateAnswerViews then read.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        descActivity = (FaceHomeworkDescActivity) getActivity();
        loadArguments();
        initFileLists();
        setupFullScreenListener();
        updateAnswerViews();
    }

    @Override
    public void onClick(View view) {
        // Opens the full-screen editor with the current untrimmed text.
        if (ClickUtils.isFastClick()) return;
        if (view.getId() == R.id.iv_full_screen) {
            Intent intent = new Intent(getActivity(), AnswerQuestionActivity.class);
            intent.putExtra("answerContentFlag", etAnswer.getText().toString());
            intent.putExtra("fromTag", 42);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.no_anim);
        }
    }

    /**
     * Delivered on the main thread. Event 8 rereads the box and refreshes the views, event 40
     * submits with status 0, and event 41 submits with status 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> msg) {
        if (msg.getEventType() == 8) {
            readAnswerText();
            updateAnswerViews();
        } else if (msg.getEventType() == 40) {
            submitAnswer(0);
        } else if (msg.getEventType() == 41) {
            submitAnswer(1);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        fragmentVisible = isVisibleToUser;
        if (!isVisibleToUser) {
            hideKeyboard(etAnswer);
            submitAnswer(0);
        } else {
            listenLayoutChange(false);
        }
    }

    @Override
    public String getDescription() {
        return "3";
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_face_examination_essay_question_desc;
    }
}
