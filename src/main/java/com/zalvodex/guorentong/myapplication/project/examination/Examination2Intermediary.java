/*
 * Turns a list of exam records into rows for a RecyclerView wrapper that also carries headers and
 * footers. onCreateViewHolder inflates the row and the holder binds its views. onBindViewHolder
 * then fills in the title, time range, duration limit, total and pass scores and attempt count. It
 * also derives the state badge, the operator button and the final score text from the record's
 * custom item type and submit/read state. Whether scores show is read once in the constructor.
 * Clicks on four child views go to the exam listener along with the record, while a click on the
 * whole row goes to the item listener.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseDataX;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.SearchStyleSpan;

import http.OnItemClickListener;
import app.util.StringUtils;
import app.util.TimeFormatUtils;

import java.util.List;

/**
 * 考试：列表
 **/
public class Examination2Intermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<Examination2Intermediary.ExaminationViewHolder> {

    // 未开始，未开考，已开考，已过期，已结束, 不显示，补考未开考，补考已开考，补考已结束
    public static final String STATE_1 = "未开始";
    /**
     * Each label is both the text shown and the switch key in setStateStyle, so editing a value
     * changes what is displayed and which branch matches. STATE_6 has no case there, so passing it
     * hides the badge.
     */
    public static final String STATE_2 = "未开考";
    public static final String STATE_3 = "已开考";
    public static final String STATE_4 = "已过期";
    public static final String STATE_5 = "已结束";
    public static final String STATE_6 = "不显示";
    public static final String STATE_7 = "补考未开考";
    public static final String STATE_8 = "补考已开考";
    public static final String STATE_9 = "补考已结束";

    /**
     * This list backs getItemCount and onBindViewHolder and must not be null, since size is called
     * on it directly. clearExams empties it in place, and setExams swaps the reference.
     */
    public List<ExamListResponseDataX> exams;
    public Context context;

    /**
     * Row-level click receiver, read by the holder when a click happens. Clicks on child views use
     * examClickListener instead. Either listener may be null, and the matching clicks are then
     * ignored.
     */
    public OnItemClickListener itemClickListener;
    public OnExamClickListener examClickListener;

    // 是否显示分数
    public final boolean showScore;
    public int selectedIndex;

    /**
     * The adapter keeps the caller's list object, not a copy, so clearExams also empties the
     * caller's list. The score flag is read only here, so a later change to the user setting shows
     * only in a newly built adapter.
     */
    public Examination2Intermediary(Context context, List<ExamListResponseDataX> exams) {
        this.context = context;
        this.exams = exams;
        showScore = User.getInstance().getShowScoreFlag(context);
    }

    @Override
    public int getItemCount() {
        // Throws if exams is null. An empty list yields no rows.
        return exams.size();
    }

    /**
     * 清除数据
     */
    public void clearExams() {
        // A null or empty list is left untouched; otherwise it is emptied in place. No change
        // notice is sent from here.
        if (exams != null && exams.size() > 0) {
            exams.clear();
        }
    }

    @Override
    public ExaminationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the layout_ attributes of the item's root are
        // dropped and the RecyclerView supplies default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_examination, null);
        return new ExaminationViewHolder(view);
    }


    /**
     * Fills one row in a fixed order: basic info first, then badge, button and final score, then
     * score visibility, then the four child click listeners. Each step writes to its own views, so
     * a recycled holder gets every field reset.
     */
    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(final ExaminationViewHolder holder, final int position) {
        // The click listeners below capture exam and position as final values. Each click
        // therefore reports the record and position from this holder's latest bind.
        final ExamListResponseDataX exam = exams.get(position);
        String title = exam.getName();
        int submitReadState = exam.getSubmitReadState();


        bindBasicInfo(holder, exam, title, submitReadState);
        bindStateAndOperator(holder, exam, submitReadState);


        // 是否显示分数
        if (showScore) {
            // Both branches set visibility on every bind, so a recycled row never keeps another
            // row's state. Because showScore is fixed, every row of this adapter matches.
            holder.llScore.setVisibility(View.VISIBLE);
        } else {
            holder.llScore.setVisibility(View.GONE);
        }

        // 考试次数的点击
        holder.llExamTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four child listeners pass the same exam and position; the receiver can tell
                // them apart only by the View argument. The listeners are replaced on every bind,
                // so a recycled holder never reports an older record.
                if (examClickListener != null) {
                    examClickListener.onExamClick(v, exam, position);
                }
            }
        });
        // 点击标题
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (examClickListener != null) {
                    examClickListener.onExamClick(v, exam, position);
                }
            }
        });

        // 考试按钮点击
        holder.tvBigOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (examClickListener != null) {
                    examClickListener.onExamClick(v, exam, position);
                }
            }
        });

        // 分数的点击
        holder.tvFinalScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (examClickListener != null) {
                    examClickListener.onExamClick(v, exam, position);
                }
            }
        });
    }

    /**
     * 基础信息的绑定
     */
    private void bindBasicInfo(ExaminationViewHolder holder, ExamListResponseDataX exam, String title, int submitReadState) {
        // A missing start or end time becomes 0 millis and is formatted like any other timestamp
        // rather than hidden. Both ends use the same pattern and are joined with 至.
        Long startTime = exam.getStartTime();
        long startMillis = startTime != null ? startTime : 0;
        Long endTime = exam.getEndTime();
        long endMillis = endTime != null ? endTime : 0;
        Double passScore = exam.getPassScore();


        String start = TimeFormatUtils.formatTime(startMillis, "yyyy-MM-dd HH:mm");
        String end = TimeFormatUtils.formatTime(endMillis, "yyyy-MM-dd HH:mm");
        holder.tvTitle.setText(title);
        holder.tvTime.setText(start + "至" + end);

        // 考试时间是否有限制
        Integer limitTmp = exam.getDuration();
        // A null duration becomes -1 and shows the unlimited text. Any other value, zero included,
        // fills the minutes format; for example, 90 is passed as the single argument of
        // limit_time_minute_1.
        int limit = limitTmp != null ? limitTmp : -1;
        if (limit == -1) {
            holder.tvLimitTime.setText(R.string.unlimited_time);
        } else {
            holder.tvLimitTime.setText(String.format(context.getString(R.string.limit_time_minute_1), limit));
        }

        //总分
        Double allScore = exam.getScore();
        // A missing total still shows its line, with the literal 0 passed to the same format
        // string.
        if (allScore != null) {
            holder.tvTotalScore.setText(String.format(context.getString(R.string.all_score_1_v2), StringUtils.formatNumber(allScore)));
        } else {
            holder.tvTotalScore.setText(String.format(context.getString(R.string.all_score_1_v2), "0"));
        }


        // 通过分
        if (passScore != null) {
            holder.tvPassScore.setText(String.format(context.getString(R.string.pass_score_1), "" + StringUtils.formatNumber(passScore)));
        }

        // 通过分
        if (passScore == null) {
            // Text is set only when a pass score exists. When it is null, the view is made
            // INVISIBLE rather than GONE, so the layout keeps its space and any stale text left
            // from a recycled row stays out of sight.
            holder.tvPassScore.setVisibility(View.INVISIBLE);
        } else {
            holder.tvPassScore.setVisibility(View.VISIBLE);
        }

        //考试次数
        Integer examNum = exam.getExamNum();
        Integer memberNum = exam.getMemberNum();
        // Null member and exam counts become 0. bindExamTime treats 0 like a single attempt and
        // hides the attempts row.
        bindExamTime(holder, memberNum != null ? memberNum : 0, examNum != null ? examNum : 0);

    }

    /**
     * 获取默认图片的options
     */
    private DisplayImageOptions buildImageOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.bg_default_common)
                .showImageOnFail(R.drawable.bg_default_common)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * 设置操作按钮
     *
     * @param buttonType : 操作的类型
     *                   {@code  0-考试、1-重考、 2-补考、 3-查看、4-查看、5-不显示}
     */
    private void setOperatorButton(TextView view, int buttonType) {
        // Types 0 to 2 share one drawable and colour and differ only in their label. Types 3 and 4
        // are identical view buttons in a second style. Any other value, including the 5 used by
        // bindStateAndOperator, hides the button with GONE. Each visible branch sets visibility
        // again, because a recycled holder may have been hidden earlier.
        switch (buttonType) {
            case 0:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
                view.setText("考  试");
                view.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                break;
            case 1:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
                view.setText("重  考");
                view.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
                view.setText("补  考");
                view.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                break;
            case 3:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.operator_rect_round_ff4d83ef);
                view.setText("查  看");
                view.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
                break;
            case 4:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.operator_rect_round_ff4d83ef);
                view.setText("查  看");
                view.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 绑定特殊的考试时间的显示
     */
    @SuppressLint("StringFormatMatches")
    private void bindExamTime(ExaminationViewHolder holder, int examPerson, int examNum) {
        //考试次数
        if (examNum <= 1) {
            // Rows with at most one attempt hide the whole attempts line.
            holder.llExamTime.setVisibility(View.GONE);
        } else {
            holder.llExamTime.setVisibility(View.VISIBLE);
            // The format gets examPerson and then examNum. The span colours the text between the
            // first full-width colon and the first slash. If the formatted text lacks either
            // character, or the slash comes first, the computed range is invalid and setSpan
            // throws, so the exam_time string must keep that order.
            String str = String.format(context.getResources().getString(R.string.exam_time), examPerson, examNum);
            int begin = str.indexOf("：");
            int end = str.indexOf("/");
            SpannableStringBuilder spannable = new SpannableStringBuilder(str);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_333333)),
                    begin + 1, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tvExamTime.setText(spannable);
        }
    }


    /**
     * 绑定最终分数的显示
     */
    private void bindFinalScore(TextView textView, Double score, int submitReadState, int customState, int examNum, int examCount) {
        // Starts from 无 and is overridden by submitReadState. States 2 and 5 show the score, or
        // 0.0 when it is null. State 0 shows it only when examNum is above zero, else 无. States 1
        // and 4 show 待评. Any other state keeps 无.
        String scoreStr = "无";
        switch (submitReadState) {
            case 2:
            case 5:
                scoreStr = score != null ? StringUtils.formatNumber(score) : "0.0";
                break;
            case 0:
                scoreStr = examNum > 0 ? (score != null ? StringUtils.formatNumber(score) : "0.0") : "无";
                break;
            case 1:
            case 4:
                scoreStr = "待评";
        }


        // 个性化状态
        if (customState == 0 || customState == 1 || customState == 15 || customState == 16) {
            // For custom states 0, 1, 15 and 16 the submit state is ignored: a present score is
            // shown formatted, and a null one shows 无 instead of 0.0.
            scoreStr = score != null ? StringUtils.formatNumber(score) : "无";
        }
        String finalStr = String.format(context.getString(R.string.final_score), scoreStr);
        SpannableStringBuilder spannable = new SpannableStringBuilder(finalStr);
        // Both spans run from the first place scoreStr occurs to the end of the text. They cover
        // just the score only when final_score puts it last and its fixed wording does not already
        // contain the same characters earlier. The second span applies SearchStyleSpan with
        // Typeface.NORMAL over that same range.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_3e7efe)), finalStr.indexOf(scoreStr), finalStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new SearchStyleSpan(Typeface.NORMAL), finalStr.indexOf(scoreStr), finalStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        textView.setText(spannable);

    }

    /**
     * 设置状态样式
     */
    private void setStateStyle(TextView tvState, String state) {
        // Switches on the label string itself. STATE_1, STATE_2 and STATE_7 share one style,
        // STATE_3 and STATE_8 a second, and STATE_4, STATE_5 and STATE_9 a third. STATE_6 and any
        // unknown label hide the badge. state must not be null, because a string switch throws on
        // null.
        switch (state) {
            case STATE_1:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATE_1);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_777777);
                tvState.setTextColor(context.getResources().getColor(R.color.color_555555));
                break;
            case STATE_2:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATE_2);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_777777);
                tvState.setTextColor(context.getResources().getColor(R.color.color_555555));
                break;
            case STATE_3:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATE_3);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_3e7efe);
                tvState.setTextColor(context.getResources().getColor(R.color.color_498Cff));
                break;
            case STATE_4:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATE_4);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_e95a27);
                tvState.setTextColor(context.getResources().getColor(R.color.color_e8541e));
                break;
            case STATE_5:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATE_5);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_e95a27);
                tvState.setTextColor(context.getResources().getColor(R.color.color_e8541e));
                break;
            case STATE_7:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATE_7);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_777777);
                tvState.setTextColor(context.getResources().getColor(R.color.color_555555));
                break;
            case STATE_8:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATE_8);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_3e7efe);
                tvState.setTextColor(context.getResources().getColor(R.color.color_498Cff));
                break;
            case STATE_9:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATE_9);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_e95a27);
                tvState.setTextColor(context.getResources().getColor(R.color.color_e8541e));
                break;
            default:
                tvState.setVisibility(View.GONE);

        }
    }


    /**
     * 绑定操作栏和显示
     */
    private void bindStateAndOperator(ExaminationViewHolder holder, ExamListResponseDataX exam, int submitReadState) {
        // customState drives both the badge/button choice below and the override inside
        // bindFinalScore. The member and exam counts default to 0 when they are null.
        int customState = exam.getCustomItemType();
        Double score = exam.getFinalScore();
        // 考试人数
        Integer memberNumTmp = exam.getMemberNum();
        int examPerson = memberNumTmp == null ? 0 : memberNumTmp;
        // 考试次数
        Integer examCountTmp = exam.getExamNum();
        int examNum = examCountTmp == null ? 0 : examCountTmp;
        //最终得分
        bindFinalScore(holder.tvFinalScore, score, submitReadState, customState, examPerson, examNum);


        // 个性化状态
        switch (customState) {
            // Maps each custom item type to a badge label and a button type. For example, 16 gives
            // the STATE_8 badge with button type 2. Types 0, 1, 9, 14, 15 and 21 show a badge with
            // no button. Types 3 to 6, 10 to 13 and 17 to 20 hide the badge and show only a view
            // button. Type 22 and any unlisted value fall to default and hide both.
            case 0:
                setStateStyle(holder.tvState, STATE_1);
                setOperatorButton(holder.tvBigOperator, 5);
                break;
            case 1:
                setStateStyle(holder.tvState, STATE_2);
                setOperatorButton(holder.tvBigOperator, 5);
                break;
            case 2:
                setStateStyle(holder.tvState, STATE_3);
                setOperatorButton(holder.tvBigOperator, 0);
                break;
            case 3:
                setStateStyle(holder.tvState, STATE_6);
                setOperatorButton(holder.tvBigOperator, 3);
                break;
            case 4:
                setStateStyle(holder.tvState, STATE_6);
                setOperatorButton(holder.tvBigOperator, 3);
                break;
            case 5:
                setStateStyle(holder.tvState, STATE_6);
                setOperatorButton(holder.tvBigOperator, 4);
                break;
            case 6:
                setStateStyle(holder.tvState, STATE_6);
                setOperatorButton(holder.tvBigOperator, 4);
                break;
            // Types 7 and 8 keep the same badge as type 2 but switch the button to type 1.
            case 7:
                setStateStyle(holder.tvState, STATE_3);
                setOperatorButton(holder.tvBigOperator, 1);
                break;
            case 8:
                setStateStyle(holder.tvState, STATE_3);
                setOperatorButton(holder.tvBigOperator, 1);
                break;
            case 9:
                setStateStyle(holder.tvState, STATE_5);
                setOperatorButton(holder.tvBigOperator, 5);
                break;
            case 10:
                setStateStyle(holder.tvState, STATE_6);
                setOperatorButton(holder.tvBigOperator, 3);
                break;
            case 11:
                setStateStyle(holder.tvState, STATE_6);
                setOperatorButton(holder.tvBigOperator, 3);
                break;
            case 12:
                setStateStyle(holder.tvState, STATE_6);
                setOperatorButton(holder.tvBigOperator, 4);
                break;
            case 13:
                setStateStyle(holder.tvState, STATE_6);
                setOperatorButton(holder.tvBigOperator, 4);
                break;
            case 14:
                setStateStyle(holder.tvState, STATE_4);
                setOperatorButton(holder.tvBigOperator, 5);
                break;
            case 15:
                setStateStyle(holder.tvState, STATE_7);
                setOperatorButton(holder.tvBigOperator, 5);
                break;
            case 16:
                setStateStyle(holder.tvState, STATE_8);
                setOperatorButton(holder.tvBigOperator, 2);
                break;
            case 17:
                setStateStyle(holder.tvState, STATE_6);
                setOperatorButton(holder.tvBigOperator, 3);
                break;
            case 18:
                setStateStyle(holder.tvState, STATE_6);
                setOperatorButton(holder.tvBigOperator, 3);
                break;
            case 19:
                setStateStyle(holder.tvState, STATE_6);
                setOperatorButton(holder.tvBigOperator, 4);
                break;
            case 20:
                setStateStyle(holder.tvState, STATE_6);
                setOperatorButton(holder.tvBigOperator, 4);
                break;
            case 21:
                setStateStyle(holder.tvState, STATE_9);
                setOperatorButton(holder.tvBigOperator, 5);
                break;
            // Types 23 to 26 pair the make-up badges STATE_7 and STATE_9 with a view button,
            // unlike 15 and 21, which show no button.
            case 23:
                setStateStyle(holder.tvState, STATE_7);
                setOperatorButton(holder.tvBigOperator, 4);
                break;
            case 24:
                setStateStyle(holder.tvState, STATE_7);
                setOperatorButton(holder.tvBigOperator, 4);
                break;
            case 25:
                setStateStyle(holder.tvState, STATE_9);
                setOperatorButton(holder.tvBigOperator, 4);
                break;
            case 26:
                setStateStyle(holder.tvState, STATE_9);
                setOperatorButton(holder.tvBigOperator, 4);
                break;
            default:
                setStateStyle(holder.tvState, STATE_6);
                setOperatorButton(holder.tvBigOperator, 5);
        }
    }

    /**
     * Swaps the list reference without notifying anything. Later calls to getItemCount and
     * onBindViewHolder read the new list, and passing null makes getItemCount throw.
     */
    public void setExams(List<ExamListResponseDataX> exams) {
        this.exams = exams;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Passing null disables all four child click callbacks, but not the row click.
     */
    public void setExamClickListener(OnExamClickListener examClickListener) {
        this.examClickListener = examClickListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    /**
     * An inner, non-static class, so its row click reads the adapter's current itemClickListener
     * when the click happens. onBindViewHolder relies on all thirteen fields being non-null after
     * construction.
     */
    public class ExaminationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_big_operator)
        public TextView tvBigOperator;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_state)
        public TextView tvState;
        @BindView(R.id.ll_time)
        public LinearLayout llTime;
        @BindView(R.id.tv_limit_time)
        public TextView tvLimitTime;
        @BindView(R.id.tv_exam_time)
        public TextView tvExamTime;
        @BindView(R.id.iv_exam_time)
        public ImageView ivExamTime;
        @BindView(R.id.tv_total_score)
        public TextView tvTotalScore;
        @BindView(R.id.tv_pass_score)
        public TextView tvPassScore;
        @BindView(R.id.tv_final_score)
        public TextView tvFinalScore;
        @BindView(R.id.ll_exam_time)
        public LinearLayout llExamTime;
        @BindView(R.id.ll_score)
        public LinearLayout llScore;

        public ExaminationViewHolder(View itemView) {
            super(itemView);
            // Binding must come before anything reads the fields. It throws if the inflated layout
            // lacks any bound id.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is asked from the holder when the click happens, unlike the
                        // child listeners, which report the position captured at bind time.
                        itemClickListener.onItemClick(v, getPosition());
                    }
                }
            });


        }
    }


    /**
     * The clicked view is passed along so one handler can tell the title, attempts row, operator
     * button and score apart.
     */
    public interface OnExamClickListener {
        void onExamClick(View view, ExamListResponseDataX exam, int position);
    }
}
