/*
 * Adapts a list of exam entries into rows for a RecyclerView hosted through
 * RecyclerViewHeaderFooterAdapter, whose ItemAdapter contract this class fills. onBindViewHolder
 * takes one DataBean and passes it first to bindBaseInfo, which sets the title, time range, time
 * limit, scores and attempt count. It then passes it to bindStateAndOperator, which turns the
 * bean's customItemType into a state label, an operator-button code and a final-score text. The
 * list, context, listeners and showScore are held in fields that every bind reads, so replacing or
 * clearing the list changes what the next layout pass shows. Clicks on the whole row go to
 * itemClickListener, and clicks on the title, attempt row, operator button and final score go to
 * examClickListener.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.SearchStyleSpan;

import http.OnItemClickListener;
import app.util.StringUtils;
import app.util.TimeFormatUtils;

import java.util.List;

public class ExaminationIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<ExaminationIntermediary.ExaminationViewHolder> {
    /**
     * setStateStyle switches on these exact strings, so any label outside this set hides the state
     * view, including stateText6, which has no case of its own.
     */
    public static final String stateText1 = "未开始";
    public static final String stateText2 = "未开考";
    public static final String stateText3 = "已开考";
    public static final String stateText4 = "已过期";
    public static final String stateText5 = "已结束";
    public static final String stateText6 = "不显示";
    public static final String stateText7 = "补考未开考";
    public static final String stateText8 = "补考已开考";
    public static final String stateText9 = "补考已结束";



    /**
     * Held by reference, not copied, so clearData empties the caller's list too; getItemCount
     * reads it directly and needs it to be non-null.
     */
    public List<ExaminationListBean.DataBean> dataList;
    public Context context;
    public OnItemClickListener itemClickListener;
    /**
     * 条目被选择的位置
     */

    public int selectedPosition;

    public OnExamItemClickListener examClickListener;

    /**
     * Read once from User when the adapter is built, so a later change to that setting is only
     * picked up by a new adapter.
     */
    public final boolean showScore;    //是否显示分数

    public ExaminationIntermediary(Context context, List<ExaminationListBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.showScore = User.getInstance().getShowScoreFlag(context);
    }

    /**
     * Clears the shared list in place; a null list is left null, and getItemCount still needs a
     * non-null one.
     */
    public void clearData() {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single item_examination layout, so all positions report type 0.
        return 0;
    }

    @Override
    public ExaminationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_examination, null);
        return new ExaminationViewHolder(view);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(ExaminationViewHolder holder, final int position) {

        final ExaminationListBean.DataBean bean = dataList.get(position);
        String name = bean.getName();
        bean.getFinalReadTime();
        bean.getFinalSubmitTime();
        bean.getExamState();

        bean.getExamType();
        int btnDisplay = bean.getBtnDisplay();
        bean.getViewDetailsMode();

        // Each helper sets visibility in every branch it takes, so a recycled holder never keeps
        // the previous row's state, button or attempt count.
        bindBaseInfo(holder, bean, name, btnDisplay);
        bindStateAndOperator(holder, bean, btnDisplay);

        // The score block follows only the adapter-wide showScore flag, so it is the same for
        // every row.
        if (showScore) {
            holder.llScore.setVisibility(View.VISIBLE);
        } else {
            holder.llScore.setVisibility(View.GONE);
        }

        // These four listeners are replaced on every bind and capture this bind's bean and
        // position, so a recycled holder reports the item it currently shows; the position is the
        // value at bind time.
        holder.llExamTime.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (examClickListener != null) {
                    examClickListener.onExamItemClick(v, bean, position);
                }
                // Tracking runs after the callback and also when no examClickListener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.tvTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (examClickListener != null) {
                    examClickListener.onExamItemClick(v, bean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.tvBigOperator.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (examClickListener != null) {
                    examClickListener.onExamItemClick(v, bean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.tvFinalScore.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (examClickListener != null) {
                    examClickListener.onExamItemClick(v, bean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }




    /**
     * RGB_565 uses two bytes per pixel and drops alpha; the same placeholder covers an empty URI
     * and a failed load, and results are cached in memory and on disk.
     */
    private DisplayImageOptions buildImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.bg_default_common) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.bg_default_common) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在磁盘中
                .build();
        return options;
    }

    /**
     * Inner, not static, so the row click reads the adapter's current itemClickListener when the
     * click happens, and a listener set after the holders exist still takes effect.
     */
    public class ExaminationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;   //标题
        @BindView(R.id.tv_big_operator)
        public TextView tvBigOperator; //操作按钮
        @BindView(R.id.tv_time)
        public TextView tvTime;    //考试起止时间
        @BindView(R.id.tv_state)
        public TextView tvState; //考试状态
        @BindView(R.id.ll_time)
        public LinearLayout llTime;    //时间的线性布局
        @BindView(R.id.tv_limit_time)
        public TextView tvLimitTime;   //限制的时间
        @BindView(R.id.tv_exam_time)
        public TextView tvExamTime;
        @BindView(R.id.iv_exam_time)
        public ImageView ivExamTime;

        @BindView(R.id.tv_total_score)
        public TextView tvTotalScore;  //总分
        @BindView(R.id.tv_pass_score)
        public TextView tvPassScore;   //及格分数
        @BindView(R.id.tv_final_score)
        public TextView tvFinalScore;  //最终分数

        @BindView(R.id.ll_exam_time)
        public LinearLayout llExamTime;

        @BindView(R.id.ll_score)
        public LinearLayout llScore;   //成绩的线性布局

        public ExaminationViewHolder(final View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView by id; this must run before
            // onBindViewHolder touches any of them.
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Unlike the exam-click listeners, this one asks the holder for its
                        // position at click time instead of using a value captured during binding.
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 绑定基础的信息
     */
    private void bindBaseInfo(ExaminationViewHolder holder, ExaminationListBean.DataBean bean, String name, int btnDisplay) {
        long startTime = bean.getStartTime();
        long endTime = bean.getEndTime();
        String passScore = bean.getPassScore(); //及格分数

        // Both timestamps use the same minute-precision pattern and are joined with "至" into one
        // range text.
        String s = TimeFormatUtils.formatTime(startTime, "yyyy-MM-dd HH:mm");
        String e = TimeFormatUtils.formatTime(endTime, "yyyy-MM-dd HH:mm");

        holder.tvTitle.setText(name);
        holder.tvTime.setText(s + "至" + e);

        /**
         * 考试时间限制
         *      -1表示无限制
         */
        int duration = bean.getDuration();
        if (duration == -1) {
            // Any value other than -1, including 0, is formatted as a number of minutes into
            // limit_time_minute_1.
            holder.tvLimitTime.setText(R.string.unlimited_time);
        } else {
            holder.tvLimitTime.setText(String.format(context.getString(R.string.limit_time_minute_1), duration));
        }
        holder.tvTotalScore.setText(String.format(context.getString(R.string.all_score_1), bean.getScore()));    //总分
        holder.tvPassScore.setText(String.format(context.getString(R.string.pass_score_1), passScore)); //及格分数

        // The text is set before this check even when it is empty; INVISIBLE, not GONE, keeps the
        // view's space in the layout.
        if (StringUtils.isEmpty(passScore)) {
            holder.tvPassScore.setVisibility(View.INVISIBLE);
        } else {
            holder.tvPassScore.setVisibility(View.VISIBLE);
        }

        bindExamTime(holder, bean.getMemberNum(), bean.getExamNum());
    }

    /**
     * 考试次数，仅在可考次数大于1时显示
     */
    @SuppressLint("StringFormatMatches")
    private void bindExamTime(ExaminationViewHolder holder, int memberNum, int examNum) {
        // With 0 or 1 allowed attempts the whole attempt row is hidden; with examNum 3 and
        // memberNum 1 it is shown.
        if (examNum <= 1) {
            holder.llExamTime.setVisibility(View.GONE);
        } else {
            holder.llExamTime.setVisibility(View.VISIBLE);

            String str = String.format(context.getResources().getString(R.string.exam_time), memberNum, examNum);
            // Colors the part between the full-width colon and the slash, which is memberNum; for
            // text ending in "：1/3", start+1 and end bracket just "1". This needs the resource
            // text to contain both characters with the colon first, or setSpan gets an invalid
            // range.
            int start = str.indexOf("：");
            int end = str.indexOf("/");
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_333333)), start + 1, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tvExamTime.setText(style);
        }
    }

    private void bindFinalScore(TextView tvFinalScore, double score, int btnDisplay, int customItemType) {
        // btnDisplay here is the bean's own value, not the operator code that bindStateAndOperator
        // derives from customItemType. 1 or 4 gives "待评", 2 or 5 gives the formatted score, and 3
        // or any other value keeps "无".
        String scoreText = "无";
        switch (btnDisplay) {
            case 1:
            case 4:
                scoreText = "待评";
                break;
            case 2:
            case 5:
                scoreText = StringUtils.formatNumber(score);
                break;
            case 3:
                break;
        }
        // customItemType 0, 1, 15 or 16 forces "无" whatever btnDisplay gave; btnDisplay 2 with
        // score 85.5 shows the formatted 85.5 for customItemType 9 but "无" for 16.
        if (customItemType == 0 || customItemType == 1 || customItemType == 1 || customItemType == 15 || customItemType == 16) {
            scoreText = "无";
        }
        String str = String.format(context.getString(R.string.final_score), scoreText);
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // Both spans run from the first occurrence of scoreText to the end of the string, which
        // assumes the score text sits at the end of the final_score template.
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_3e7efe)), str.indexOf(scoreText), str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new SearchStyleSpan(Typeface.NORMAL), str.indexOf(scoreText), str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvFinalScore.setText(style);
    }

    /**
     * Three looks are used: the 777777 background with 555555 text for stateText1, 2 and 7, the
     * 3e7efe background for stateText3 and 8, and the e95a27 background for stateText4, 5 and 9;
     * any other label hides the view.
     */
    private void setStateStyle(TextView tv, String stateLabel) {

        switch (stateLabel) {
            case stateText1:
                tv.setVisibility(View.VISIBLE);
                tv.setText(stateText1);
                tv.setBackgroundResource(R.drawable.bg_rect_round_solid_1_777777);
                tv.setTextColor(context.getResources().getColor(R.color.color_555555));
                break;
            case stateText2:
                tv.setVisibility(View.VISIBLE);
                tv.setText(stateText2);
                tv.setBackgroundResource(R.drawable.bg_rect_round_solid_1_777777);
                tv.setTextColor(context.getResources().getColor(R.color.color_555555));
                break;
            case stateText3:
                tv.setVisibility(View.VISIBLE);
                tv.setText(stateText3);
                tv.setBackgroundResource(R.drawable.bg_rect_round_solid_1_3e7efe);
                tv.setTextColor(context.getResources().getColor(R.color.color_498Cff));
                break;
            case stateText4:
                tv.setVisibility(View.VISIBLE);
                tv.setText(stateText4);
                tv.setBackgroundResource(R.drawable.bg_rect_round_solid_1_e95a27);
                tv.setTextColor(context.getResources().getColor(R.color.color_e8541e));
                break;
            case stateText5:
                tv.setVisibility(View.VISIBLE);
                tv.setText(stateText5);
                tv.setBackgroundResource(R.drawable.bg_rect_round_solid_1_e95a27);
                tv.setTextColor(context.getResources().getColor(R.color.color_e8541e));
                break;
            case stateText7:
                tv.setVisibility(View.VISIBLE);
                tv.setText(stateText7);
                tv.setBackgroundResource(R.drawable.bg_rect_round_solid_1_777777);
                tv.setTextColor(context.getResources().getColor(R.color.color_555555));
                break;
            case stateText8:
                tv.setVisibility(View.VISIBLE);
                tv.setText(stateText8);
                tv.setBackgroundResource(R.drawable.bg_rect_round_solid_1_3e7efe);
                tv.setTextColor(context.getResources().getColor(R.color.color_498Cff));
                break;
            case stateText9:
                tv.setVisibility(View.VISIBLE);
                tv.setText(stateText9);
                tv.setBackgroundResource(R.drawable.bg_rect_round_solid_1_e95a27);
                tv.setTextColor(context.getResources().getColor(R.color.color_e8541e));
                break;
            default:
                tv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The codes come from bindStateAndOperator: 0, 1 and 2 give the green exam, retake and make-up
     * buttons, 3 and 4 give the same blue view button, and any other value, including the 5 used
     * as "none", hides the button.
     */
    private void setBigOperatorStyle(TextView tv, int btnDisplay) {

        switch (btnDisplay) {
            case 2:
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
                tv.setText("补  考");
                tv.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                break;
            case 1:
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
                tv.setText("重  考");
                tv.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                break;
            case 0:
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
                tv.setText("考  试");
                tv.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                break;
            case 4:
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(R.drawable.operator_rect_round_ff4d83ef);
                tv.setText("查  看");
                tv.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
                break;
            case 3:
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(R.drawable.operator_rect_round_ff4d83ef);
                tv.setText("查  看");
                tv.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
                break;
            default:
                tv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 考试状态和操作按钮
     */
    private void bindStateAndOperator(ExaminationViewHolder holder, ExaminationListBean.DataBean bean, int btnDisplay) {
        int customItemType = bean.getCustomItemType();  //自定义的item类型
        bindFinalScore(holder.tvFinalScore, bean.getFinalScore(), btnDisplay, customItemType);

        // customItemType picks the state label and the operator code together. For example, 16
        // gives stateText8 with code 2 ("补  考"), and bindFinalScore has already forced its score
        // to "无". 22 and any value without a case fall to default, which hides both the label and
        // the button.
        switch (customItemType) {
            case 0:
                setStateStyle(holder.tvState, stateText1);
                setBigOperatorStyle(holder.tvBigOperator, 5);
                break;
            case 1:
                setStateStyle(holder.tvState, stateText2);
                setBigOperatorStyle(holder.tvBigOperator, 5);
                break;
            case 2:
                setStateStyle(holder.tvState, stateText3);
                setBigOperatorStyle(holder.tvBigOperator, 0);
                break;
            case 3:
                setStateStyle(holder.tvState, stateText6);
                setBigOperatorStyle(holder.tvBigOperator, 3);
                break;
            case 4:
                setStateStyle(holder.tvState, stateText6);
                setBigOperatorStyle(holder.tvBigOperator, 3);
                break;
            case 5:
                setStateStyle(holder.tvState, stateText6);
                setBigOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 6:
                setStateStyle(holder.tvState, stateText6);
                setBigOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 7:
                setStateStyle(holder.tvState, stateText3);
                setBigOperatorStyle(holder.tvBigOperator, 1);
                break;
            case 8:
                setStateStyle(holder.tvState, stateText3);
                setBigOperatorStyle(holder.tvBigOperator, 1);
                break;
            case 9:
                setStateStyle(holder.tvState, stateText5);
                setBigOperatorStyle(holder.tvBigOperator, 5);
                break;
            case 10:
                setStateStyle(holder.tvState, stateText6);
                setBigOperatorStyle(holder.tvBigOperator, 3);
                break;
            case 11:
                setStateStyle(holder.tvState, stateText6);
                setBigOperatorStyle(holder.tvBigOperator, 3);
                break;
            case 12:
                setStateStyle(holder.tvState, stateText6);
                setBigOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 13:
                setStateStyle(holder.tvState, stateText6);
                setBigOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 14:
                setStateStyle(holder.tvState, stateText4);
                setBigOperatorStyle(holder.tvBigOperator, 5);
                break;
            case 15:
                setStateStyle(holder.tvState, stateText7);
                setBigOperatorStyle(holder.tvBigOperator, 5);
                break;
            case 16:
                setStateStyle(holder.tvState, stateText8);
                setBigOperatorStyle(holder.tvBigOperator, 2);
                break;
            case 17:
                setStateStyle(holder.tvState, stateText6);
                setBigOperatorStyle(holder.tvBigOperator, 3);
                break;
            case 18:
                setStateStyle(holder.tvState, stateText6);
                setBigOperatorStyle(holder.tvBigOperator, 3);
                break;
            case 19:
                setStateStyle(holder.tvState, stateText6);
                setBigOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 20:
                setStateStyle(holder.tvState, stateText6);
                setBigOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 21:
                setStateStyle(holder.tvState, stateText9);
                setBigOperatorStyle(holder.tvBigOperator, 5);
                break;
            case 23:
                setStateStyle(holder.tvState, stateText7);
                setBigOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 24:
                setStateStyle(holder.tvState, stateText7);
                setBigOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 25:
                setStateStyle(holder.tvState, stateText9);
                setBigOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 26:
                setStateStyle(holder.tvState, stateText9);
                setBigOperatorStyle(holder.tvBigOperator, 4);
                break;
            default:
                setStateStyle(holder.tvState, stateText6);
                setBigOperatorStyle(holder.tvBigOperator, 5);
                break;
        }

    }

    /**
     * Only swaps the reference; the caller has to notify the hosting adapter before the new list
     * is drawn.
     */
    public void setDataList(List<ExaminationListBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Read when a click happens, so setting it after rows are bound still routes their clicks
     * here.
     */
    public void setExamClickListener(OnExamItemClickListener examClickListener) {
        this.examClickListener = examClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * 条目内各控件的点击回调
     */
    public interface OnExamItemClickListener {
        /**
         * Receives the clicked child view plus the bean and position captured when the row was
         * last bound.
         */
        void onExamItemClick(View view, ExaminationListBean.DataBean bean, int position);
    }
}
