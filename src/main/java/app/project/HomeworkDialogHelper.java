/*
 * A single shared helper that builds the course study-hour dialogs and fills progress widgets with
 * an animated percentage and texts whose inserted number is highlighted. The two dialog methods
 * share the dialog and dialogBuilder fields, so opening one dismisses whichever dialog is still
 * held, and release() clears both when a screen goes away. The progress methods start a one-second
 * animator kept in progressAnimator, then pick string resources by courseType and rule, styling
 * the inserted number with a SearchStyleSpan. The visibility of the extra hour text is settled by
 * setScoreVisibility from the user's show-score flag, so any visibility call made after it takes
 * precedence.
 */
package app.project;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.bbmg.R;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.SearchStyleSpan;

import app.util.LogUtils;
import app.util.StringUtils;

/**
 * 描述：获取测试成绩Dialog
 */
public class HomeworkDialogHelper {
    /**
     * Created eagerly and public, so every caller shares this one instance and its mutable dialog
     * and animator fields; getInstance only returns it.
     */
    public static HomeworkDialogHelper instance = new HomeworkDialogHelper();
    /**
     * The dialog currently held. Each show method dismisses it before replacing it, so at most one
     * helper dialog is tracked at a time.
     */
    public CustomBVideoDialog dialog;
    /**
     * Builder for the held dialog; showScoreDialog's dismiss listener and release() set it back to
     * null.
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * Only the most recently started animator is kept. Starting another one overwrites this
     * reference without ending the earlier animator, so clearProgressAnimation can stop only the
     * latest.
     */
    public ValueAnimator progressAnimator;

    public static HomeworkDialogHelper getInstance() {
        return instance;
    }

    /**
     * end() moves the animation to its final value and finishes it. The field is then cleared, so
     * a second call does nothing.
     */
    public void clearProgressAnimation() {
        if (progressAnimator != null) {
            LogUtils.e("setProgressAnimation", "clearProgressAnimation");
            progressAnimator.end();
            progressAnimator = null;
        }
    }

    /**
     * Shows the rule for earning course hours: the required completion percentage, then whether
     * the after-class quiz must be passed (finishCheck 1) or only submitted, then, for assessType
     * 1 with a nonzero exchangeFlag, a note that hours stop accumulating once the requirement is
     * met. Example: subjectPercentage 80, finishCheck 0, assessType 1 and exchangeFlag 1 give the
     * 80% sentence with the submit clause and the no-more-accumulation clause.
     */
    @SuppressLint("StringFormatMatches")
    public void showScoreDialog(Context context, int checkAssessment, int subjectPercentage, int assessType, int finishCheck, int exchangeFlag) {

        // Dismissing here first keeps the earlier dialog from staying on screen once the field
        // points at the new one.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(context);
        // The view is inflated with a null parent, so the layout root's own layout params are not
        // applied until the builder attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_homework, null);

        LinearLayout llDialog = (LinearLayout) view.findViewById(R.id.ll_dialog);
        TextView tvScoreDesc = (TextView) view.findViewById(R.id.tv_score_desc);
        TextView tvStudyTimeDesc = (TextView) view.findViewById(R.id.tv_study_time_desc);
        // This dialog uses only the score description; the study-time text is removed from the
        // layout.
        tvStudyTimeDesc.setVisibility(View.GONE);
        tvScoreDesc.setVisibility(View.VISIBLE);
        String text = "单门课程时长完成" + subjectPercentage + "%";
        if (finishCheck == 1) {
            text = text + "，并且课后测验及格可获得课程学时";
        } else {
            text = text + "，并且课后测验提交可获得课程学时";
        }
        if (assessType == 1) {
            if (exchangeFlag != 0) {
                text = text + "，达到考核要求不再累计";
            }
        }
        tvScoreDesc.setText(text);

        dialogBuilder.setContent(view);
        dialogBuilder.setPositiveButton(context.getString(R.string.know), new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // The listener's dialog parameter shadows the field, so this dismisses the dialog
                // that was actually clicked.
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.createDialog(1);
        // Only the builder is cleared on dismiss; the dialog field still points at the dismissed
        // instance until the next show call or release() replaces or clears it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogBuilder = null;
            }
        });

        // Taps outside the dialog do not close it, so the positive button is the way to close it
        // here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void release() {
        clearProgressAnimation();
        // A dialog still showing over a screen that is going away is dismissed before the
        // references are dropped; one over a live screen, or whose window is gone, is left alone.
        if (dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().getParent() != null) {
            // Unwraps the dialog's context one level to reach the Activity it was built for; the
            // cast requires getContext() to return a ContextWrapper.
            Context owner = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (owner instanceof Activity && (((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed())) {
                dialog.dismiss();
            }
        }
        // Both references are cleared whether or not the dialog was dismissed above, so the
        // singleton stops holding the dialog and, through it, its context.
        dialog = null;
        dialogBuilder = null;
    }

    /**
     * Animates the bar to cumulativePercentage and shows the achieved-hour text with the hour
     * number styled; the hour and exam texts then end up invisible.
     */
    public void showAchievedHourProgress(Context context, int cumulativePercentage, int cumulativeHour, int rule, TextView tvFinishDesc, TextView tvExamDesc, TextView tvTimes, CustomProgressBar projectProgressBar, TextView tvProgress) {
        getInstance().animateProgressWithText(cumulativePercentage, projectProgressBar, tvProgress);
        String levelData = String.format(context.getString(R.string.achieved_hour), "" + cumulativeHour);
        Spannable WordtoSpan = new SpannableStringBuilder(levelData);
        // The span starts at index 2 and covers the length of the inserted number, so the
        // formatted resource must put the value right after two leading characters. For example,
        // cumulativeHour 15 styles indices 2 and 3 (end index 4, exclusive).
        WordtoSpan.setSpan(new SearchStyleSpan(0), 2, (2 + ("" + cumulativeHour).length()), WordtoSpan.SPAN_EXCLUSIVE_INCLUSIVE);
        tvFinishDesc.setText(WordtoSpan);
        // This runs before the INVISIBLE call below, so tvTimes ends up invisible whatever rule
        // and the show-score flag would choose.
        setScoreVisibility(context, null, tvTimes, rule);
        tvTimes.setVisibility(View.INVISIBLE);
        tvExamDesc.setVisibility(View.INVISIBLE);
    }

    /**
     * Like animateProgressWithText, but with a caller-chosen duration in milliseconds and no
     * label; it also replaces progressAnimator. For example, percentage 60 and timer 500 move the
     * bar from 0 to 60 in half a second.
     */
    public void animateProgress(int percentage, CustomProgressBar mCustomProgressBar, int timer) {
        progressAnimator = ValueAnimator.ofInt(0, percentage).setDuration(timer);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedValue returns an Integer for an ofInt animator, so this cast unboxes
                // it.
                mCustomProgressBar.setProgress((int) animation.getAnimatedValue());
            }
        });
        progressAnimator.start();
    }

    public void animateProgressWithText(int percentage, final CustomProgressBar mCustomProgressBar, final TextView tvProgress) {
        // Always runs from 0 up to percentage over one second; the bar therefore restarts from
        // empty on every call.
        progressAnimator = ValueAnimator.ofInt(0, percentage).setDuration(1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Logs every frame at error level under the same tag that clearProgressAnimation
                // uses.
                LogUtils.e("setProgressAnimation", "onAnimationUpdate: " + (int) animation.getAnimatedValue());
                // Frames that arrive while the animator does not report running leave the bar and
                // the label untouched. The bar and label are written together, so they show the
                // same value.
                if (animation.isRunning()) {
                    mCustomProgressBar.setProgress((int) animation.getAnimatedValue());
                    // The label shows the raw integer followed by a percent sign, for example 42%.
                    tvProgress.setText(animation.getAnimatedValue() + "%");
                }
            }
        });
        progressAnimator.start();
    }

    /**
     * Reads the user's percentage, required count, achieved hours and finished count from
     * progressData, starts the bar animation, then chooses texts by courseType. A courseType
     * outside the listed cases, or one that StringUtils.isEmpty rejects, leaves the three text
     * views unchanged.
     */
    @SuppressLint("StringFormatMatches")
    public void showStudyProgress(Context context, StudyProgressBean.DataBeanX.DataBean
            progressData, String courseType, TextView tvExamDesc, TextView tvFinishDesc, TextView tvTimes, CustomProgressBar projectProgressBar, TextView tvProgress) {

        int cumulativePercentage = progressData.getUserPercentage();
        // These values are strings, so "" + value inserts them as they are; a null would be
        // inserted and measured as the four-character text null.
        String needNum = progressData.getAssessNumTimes();
        String userHour = progressData.getUserHour();
        String userFinishNum = progressData.getUserFinishNum();

        // rule 2 hides the achieved-hour text in the minute and count cases.
        int rule = progressData.getHourConfig();
        progressData.getCumulativeHour();
        progressData.getFixedHour();

        getInstance().animateProgressWithText(cumulativePercentage, projectProgressBar, tvProgress);

        if (!StringUtils.isEmpty(courseType)) {
            // Formatted once up front and reused by the two cases that show tvTimes.
            String levelData = String.format(context.getString(R.string.achieve_hour), "" + userHour);

            // Types 1, 2 and 10 use minute-based texts, types 3 to 9 use count-based texts, and
            // type 11 uses hour-based texts.
            switch (courseType) {
                case "1":
                case "2":
                case "10":
                    String examData = String.format(context.getString(R.string.exam_minute), "" + needNum);
                    Spannable WordtoSpan = new SpannableStringBuilder(examData);
                    // Every span in this method follows the same offset rule: it starts at index 2
                    // and extends by the length of the inserted value. For example, needNum "30"
                    // styles indices 2 and 3.
                    WordtoSpan.setSpan(new SearchStyleSpan(0), 2, (2 + ("" + needNum).length()), WordtoSpan.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvExamDesc.setText(WordtoSpan);

                    String text2 = String.format(context.getString(R.string.finish_minute), "" + userFinishNum);
                    Spannable WordtoSpan1 = new SpannableStringBuilder(text2);
                    WordtoSpan1.setSpan(new SearchStyleSpan(0), 2, (2 + ("" + userFinishNum).length()), WordtoSpan1.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvFinishDesc.setText(WordtoSpan1);

                    if (rule == 2) {
                        tvTimes.setVisibility(View.INVISIBLE);
                    } else {
                        tvTimes.setVisibility(View.VISIBLE);
                        Spannable WordtoSpan2 = new SpannableStringBuilder(levelData);
                        WordtoSpan2.setSpan(new SearchStyleSpan(0), 2, (2 + ("" + userHour).length()), WordtoSpan2.SPAN_EXCLUSIVE_INCLUSIVE);
                        tvTimes.setText(WordtoSpan2);
                    }
                    // Applied after the branch above, so when the show-score flag is off tvTimes
                    // becomes GONE even if rule made it VISIBLE; with the flag on it repeats the
                    // rule 2 choice.
                    setScoreVisibility(context, null, tvTimes, rule);
                    break;
                case "3":
                case "4":
                case "5":
                case "6":
                case "7":
                case "8":
                case "9":
                    //一次次数
                    String quizDataC = String.format(context.getString(R.string.exam_count), "" + needNum);
                    Spannable WordtoSpanC = new SpannableStringBuilder(quizDataC);
                    WordtoSpanC.setSpan(new SearchStyleSpan(0), 2, (2 + ("" + needNum).length()), WordtoSpanC.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvExamDesc.setText(WordtoSpanC);

                    String textC = String.format(context.getString(R.string.finish_count), "" + userFinishNum);
                    Spannable WordtoC = new SpannableStringBuilder(textC);
                    WordtoC.setSpan(new SearchStyleSpan(0), 2, (2 + ("" + userFinishNum).length()), WordtoC.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvFinishDesc.setText(WordtoC);

                    if (rule == 2) {
                        tvTimes.setVisibility(View.INVISIBLE);
                    } else {
                        tvTimes.setVisibility(View.VISIBLE);
                        Spannable WordC1 = new SpannableStringBuilder(levelData);
                        WordC1.setSpan(new SearchStyleSpan(0), 2, (2 + ("" + userHour).length()), WordC1.SPAN_EXCLUSIVE_INCLUSIVE);
                        tvTimes.setText(WordC1);
                    }
                    setScoreVisibility(context, null, tvTimes, rule);
                    break;
                case "11":
                    // When checkAssessment is 1, the exam text shows the required hours and the
                    // finish text shows the achieved hours. Otherwise the achieved hours move into
                    // tvExamDesc and tvFinishDesc is hidden.
                    if (progressData.getCheckAssessment() == 1) {
                        String quizData = String.format(context.getString(R.string.exam_hour), "" + needNum);
                        Spannable WordtoSpanT = new SpannableStringBuilder(quizData);
                        WordtoSpanT.setSpan(new SearchStyleSpan(0), 2, (2 + ("" + needNum).length()), WordtoSpanT.SPAN_EXCLUSIVE_INCLUSIVE);
                        tvExamDesc.setText(WordtoSpanT);

                        String textT = String.format(context.getString(R.string.achieved_hour), "" + userHour);
                        Spannable WordT1 = new SpannableStringBuilder(textT);
                        WordT1.setSpan(new SearchStyleSpan(0), 2, (2 + ("" + userHour).length()), WordT1.SPAN_EXCLUSIVE_INCLUSIVE);
                        tvFinishDesc.setText(WordT1);

                        setScoreVisibility(context, null, tvTimes, rule);
                        // Set after setScoreVisibility, so tvTimes is invisible in both branches
                        // regardless of the flag.
                        tvTimes.setVisibility(View.INVISIBLE);
                        // Made visible explicitly because the other branch hides this same view,
                        // which a later call may reuse.
                        tvFinishDesc.setVisibility(View.VISIBLE);
                    } else {
                        String textT = String.format(context.getString(R.string.achieved_hour), "" + userHour);
                        Spannable WordT1 = new SpannableStringBuilder(textT);
                        WordT1.setSpan(new SearchStyleSpan(0), 2, (2 + ("" + userHour).length()), WordT1.SPAN_EXCLUSIVE_INCLUSIVE);
                        tvExamDesc.setText(WordT1);

                        setScoreVisibility(context, null, tvTimes, rule);
                        tvTimes.setVisibility(View.INVISIBLE);
                        tvFinishDesc.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Integer-argument counterpart of showStudyProgress for types 1 to 10. It has no type 11 case,
     * so that type only animates the bar. Because the numbers are ints appended to "", they are
     * never null, and their span lengths are their digit counts.
     */
    @SuppressLint("StringFormatMatches")
    public void showStudyProgressCounts(Context context, String courseType, int
            cumulativePercentage, int needNum, int cumulativeHourP, int userFinishNum, int rule, TextView tvExamDesc, TextView tvFinishDesc, TextView tvTimes, CustomProgressBar projectProgressBar, TextView tvProgress) {

        getInstance().animateProgressWithText(cumulativePercentage, projectProgressBar, tvProgress);
        if (!StringUtils.isEmpty(courseType)) {
            // Uses the cumulativeHourP argument where showStudyProgress uses the user's hours from
            // the bean.
            String levelData = String.format(context.getString(R.string.achieve_hour), "" + cumulativeHourP);
            switch (courseType) {
                case "1":
                case "2":
                case "10":
                    String examData = String.format(context.getString(R.string.exam_minute), "" + needNum);
                    Spannable WordtoSpan = new SpannableStringBuilder(examData);
                    WordtoSpan.setSpan(new SearchStyleSpan(0), 2, (2 + ("" + needNum).length()), WordtoSpan.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvExamDesc.setText(WordtoSpan);
                    String text2 = String.format(context.getString(R.string.finish_minute), "" + userFinishNum);
                    Spannable WordtoSpan1 = new SpannableStringBuilder(text2);
                    WordtoSpan1.setSpan(new SearchStyleSpan(0), 2, (2 + ("" + userFinishNum).length()), WordtoSpan1.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvFinishDesc.setText(WordtoSpan1);
                    if (rule == 2) {
                        tvTimes.setVisibility(View.INVISIBLE);
                    } else {
                        tvTimes.setVisibility(View.VISIBLE);
                        Spannable WordtoSpan2 = new SpannableStringBuilder(levelData);
                        WordtoSpan2.setSpan(new SearchStyleSpan(0), 2, (2 + ("" + cumulativeHourP).length()), WordtoSpan2.SPAN_EXCLUSIVE_INCLUSIVE);
                        tvTimes.setText(WordtoSpan2);
                    }
                    setScoreVisibility(context, null, tvTimes, rule);
                    break;
                case "3":
                case "4":
                case "5":
                case "6":
                case "7":
                case "8":
                case "9"://次数
                    // The exam and finish texts switch from minutes to count strings; the span
                    // offsets stay at index 2.
                    String quizData = String.format(context.getString(R.string.exam_count), "" + needNum);
                    Spannable WordtoSpanC = new SpannableStringBuilder(quizData);
                    WordtoSpanC.setSpan(new SearchStyleSpan(0), 2, (2 + ("" + needNum).length()), WordtoSpanC.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvExamDesc.setText(WordtoSpanC);
                    String textC = String.format(context.getString(R.string.finish_count), "" + userFinishNum);
                    Spannable WordC1 = new SpannableStringBuilder(textC);
                    WordC1.setSpan(new SearchStyleSpan(0), 2, (2 + ("" + userFinishNum).length()), WordC1.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvFinishDesc.setText(WordC1);

                    if (rule == 2) {
                        tvTimes.setVisibility(View.INVISIBLE);
                    } else {
                        tvTimes.setVisibility(View.VISIBLE);
                        Spannable WordC2 = new SpannableStringBuilder(levelData);
                        WordC2.setSpan(new SearchStyleSpan(0), 2, (2 + ("" + cumulativeHourP).length()), WordC2.SPAN_EXCLUSIVE_INCLUSIVE);
                        tvTimes.setText(WordC2);
                    }
                    // Same order as above: the show-score flag has the final say over tvTimes.
                    setScoreVisibility(context, null, tvTimes, rule);
                    break;
            }
        }
    }


    /**
     * Shows or removes the score icon and the remark text according to the user's show-score flag.
     * Either view may be null and is then skipped.
     */
    public void updateScoreVisibility(Context context, ImageView ivScore, TextView progressBarRemarkTV) {
        if (User.getInstance().getShowScoreFlag(context)) {
            if (ivScore != null) {
                ivScore.setVisibility(View.VISIBLE);
            }
            if (progressBarRemarkTV != null) {
                progressBarRemarkTV.setVisibility(View.VISIBLE);
            }
        } else {
            if (ivScore != null) {
                ivScore.setVisibility(View.GONE);
            }
            if (progressBarRemarkTV != null) {
                progressBarRemarkTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works like updateScoreVisibility, except that with the flag on, rule 2 makes the remark
     * INVISIBLE, keeping its space, instead of VISIBLE; with the flag off both views are GONE
     * whatever the rule. Each call in this class passes null for ivScore.
     */
    public void setScoreVisibility(Context context, ImageView ivScore, TextView progressBarRemarkTV, int rule) {
        if (User.getInstance().getShowScoreFlag(context)) {
            if (ivScore != null) {
                ivScore.setVisibility(View.VISIBLE);
            }
            if (progressBarRemarkTV != null) {
                if (rule == 2) {
                    progressBarRemarkTV.setVisibility(View.INVISIBLE);
                } else {
                    progressBarRemarkTV.setVisibility(View.VISIBLE);
                }
            }

        } else {
            if (ivScore != null) {
                ivScore.setVisibility(View.GONE);
            }
            if (progressBarRemarkTV != null) {
                progressBarRemarkTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 描述：章节的固定学时/累计学时时点击的tip提示
     */
    @SuppressLint("StringFormatMatches")
    public void showProjectTipDialog(Context context, StudyProgressBean.DataBeanX.DataBean
            progressData, String courseType) {
        // Builds the tip about how a section's hours are earned: rule 0 gives fixed hours, rule 1
        // gives hours accumulated per converted amount, and any other rule gives a no-accumulation
        // message that is centred and padded.
        int rule = progressData.getHourConfig();
        int cumulativeHour = progressData.getCumulativeHour();
        String fixedHour = progressData.getFixedHour();
        String convertNum = progressData.getConvertNum();
        String convertHour = progressData.getConvertHour();

        // As in showScoreDialog, this replaces any dialog still held, including a score dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_homework, null);
        LinearLayout llDialog = (LinearLayout) view.findViewById(R.id.ll_dialog);
        TextView tvScoreDesc = (TextView) view.findViewById(R.id.tv_score_desc);
        TextView tvStudyTimeDesc = (TextView) view.findViewById(R.id.tv_study_time_desc);
        // A courseType that matches no case, or is empty, shows the inflated layout's default
        // texts.
        if (!StringUtils.isEmpty(courseType)) {
            switch (courseType) {
                case "4":
                case "3":
                case "5":
                case "7":
                case "8":
                case "9":
                    tvStudyTimeDesc.setVisibility(View.GONE);

                    tvScoreDesc.setVisibility(View.VISIBLE);
                    String text;
                    if (rule == 0) { //固定学时
                        // fixedHour is a string passed directly into the format.
                        text = String.format(context.getString(R.string.tips_project_total_time), fixedHour);
                    } else if (rule == 1) {// 累计学时
                        // cumulativeHour 0 selects the uncapped wording and any other value
                        // selects the capped wording; both take the same two arguments, convertNum
                        // and convertHour.
                        if (cumulativeHour == 0) { //累计不封顶
                            text = String.format(context.getString(R.string.tips_project_accumulation_num_no_end), convertNum, convertHour);
                        } else {
                            text = String.format(context.getString(R.string.tips_project_accumulation_num_end), convertNum, convertHour);
                        }
                    } else {
                        text = context.getString(R.string.tips_project_no_accumulation);
                        // Only this branch changes gravity and padding. setPadding takes pixels,
                        // so 20 is raw pixels, not dp.
                        llDialog.setGravity(Gravity.CENTER);
                        tvScoreDesc.setPadding(0, 20, 0, 20);
                    }
                    tvScoreDesc.setText(text);
                    break;
                case "6":
                    // creditRule 1 selects the pass-required wording under both rules. The
                    // cumulative texts here use the uncapped resources and do not read
                    // cumulativeHour.
                    int creditRule = progressData.getCreditRule(); //考试学时获取规则
                    tvStudyTimeDesc.setVisibility(View.GONE);
                    tvScoreDesc.setVisibility(View.VISIBLE);
                    String text1;
                    if (rule == 0) { //固定学时
                        if (creditRule == 1) {
                            text1 = String.format(context.getString(R.string.tips_project_exam_pass_total_time), fixedHour);
                        } else {
                            text1 = String.format(context.getString(R.string.tips_project_exam_total_time), fixedHour);
                        }
                    } else if (rule == 1) {// 累计学时
                        if (creditRule == 1) {
                            text1 = String.format(context.getString(R.string.tips_project_exam_pass_accumulation_num_no_end), convertNum, convertHour);
                        } else {
                            text1 = String.format(context.getString(R.string.tips_project_exam_accumulation_num_no_end), convertNum, convertHour);
                        }
                    } else {
                        text1 = context.getString(R.string.tips_project_no_accumulation);
                        llDialog.setGravity(Gravity.CENTER);
                        tvScoreDesc.setPadding(0, 20, 0, 20);
                    }
                    tvScoreDesc.setText(text1);
                    break;
                case "1":
                case "2":
                case "10":
                    // This case leaves tvScoreDesc at the visibility the layout declares, unlike
                    // the other two cases.
                    tvStudyTimeDesc.setVisibility(View.GONE);
                    String text2;
                    if (rule == 0) { //固定学时
                        text2 = String.format(context.getString(R.string.tips_project_total_time), fixedHour);
                    } else if (rule == 1) { // 累计学时
                        if (cumulativeHour == 0) { // 累计不封顶
                            text2 = String.format(context.getString(R.string.tips_project_accumulation_time_no_end), convertNum, convertHour);
                        } else {
                            text2 = String.format(context.getString(R.string.tips_project_accumulation_time_end), convertNum, convertHour);
                        }
                    } else {
                        text2 = context.getString(R.string.tips_project_no_accumulation);
                        llDialog.setGravity(Gravity.CENTER);
                        tvScoreDesc.setPadding(0, 20, 0, 20);
                    }
                    tvScoreDesc.setText(text2);
                    break;
            }
        }
        // The content and button are set only after the texts are chosen, so every branch above
        // has already styled the view the builder receives.
        dialogBuilder.setContent(view);
        dialogBuilder.setPositiveButton(context.getString(R.string.know), new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.createDialog(1);
        // As with the score dialog, an outside tap does not close it; the positive button
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
