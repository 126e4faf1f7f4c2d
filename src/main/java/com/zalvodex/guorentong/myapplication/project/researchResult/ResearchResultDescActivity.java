/*
 * Shows a research result's answer box, held at ten lines, with a full-screen icon that appears
 * only when the text runs past those lines, plus a tip line whose highlighted phrase is tappable.
 * Tapping the answer opens AnswerQuestionActivity for a result with request code 43, using a
 * shared-element transition on the answer view. onActivityResult then writes the returned text
 * back and rechecks the overflow. The full-screen icon opens the same screen without waiting for a
 * result, and the title bar's save area opens a reused comment bottom sheet.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.examination.AnswerQuestionActivity;
import com.zalvodex.guorentong.myapplication.project.examination.CommentBottomSheetDialogFragment;
import com.zalvodex.guorentong.myapplication.project.examination.TransitionCallBack;

import app.util.StringUtils;
import app.util.ClickUtils;

public class ResearchResultDescActivity extends BaseLoadingActivity implements View.OnClickListener {

    @BindView(R.id.iv_full_screen)
    public ImageView ivFullScreen;
    @BindView(R.id.tv_answer)
    public TextView tvAnswer;
    @BindView(R.id.tv_enclosure)
    public TextView tvEnclosure;
    @BindView(R.id.tv_research_title)
    public TextView tvResearchTitle;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;
    @BindView(com.zalvodex.guorentong.bbmg.R.id.tv_tips)
    public TextView tvTips;
    /**
     * Holds the last non-empty text returned under request code 43; onActivityResult stores it
     * before copying it into tvAnswer.
     */
    public String answerContent;
    /**
     * Created on the first save-area tap and kept, so every later tap shows the same fragment
     * instance again.
     */
    public CommentBottomSheetDialogFragment commentDialog;

    /**
     * Routes both the full-screen icon and the answer box to onClick, which dispatches on the view
     * id.
     */
    private void setClickListeners2() {
        ivFullScreen.setOnClickListener(this);
        tvAnswer.setOnClickListener(this);
    }

    /**
     * 判断答案框的内容是否能够全部显示
     */
    private void updateFullScreenButton() {
        // Posted so the check runs after tvAnswer has been laid out, because only the layout can
        // supply line offsets.
        tvAnswer.post(new Runnable() {
            @Override
            public void run() {
                int answerTopLineStart = tvAnswer.getLayout().getLineStart(0);//第一行起始位置
                int answerLastLineEnd = tvAnswer.getLayout().getLineEnd(Math.min(9, tvAnswer.getLayout().getLineCount() - 1));//第十行（不足十行时为最后一行）结束位置
                // Takes the characters from the start of line one to the end of line ten; if that
                // equals the whole text, nothing lies beyond ten lines. Example: a 300-character
                // text whose tenth line ends at 300 compares equal and hides the icon, while an
                // end at 240 leaves 60 characters unseen and shows it.
                String text = tvAnswer.getText().toString().substring(answerTopLineStart, answerLastLineEnd);
                if (StringUtils.isEqual(text, tvAnswer.getText().toString())) {
                    // Both branches fix the box at ten lines; only the icon's visibility and
                    // enabled state differ between them.
                    tvAnswer.setLines(10);
                    ivFullScreen.setVisibility(View.INVISIBLE);
                    ivFullScreen.setEnabled(false);
                } else {
                    tvAnswer.setLines(10);
                    ivFullScreen.setVisibility(View.VISIBLE);
                    ivFullScreen.setEnabled(true);
                }
            }
        });
    }

    /**
     * @param contentIndex 设置要重点显示的内容
     * @param content      整体text
     */
    private void setTips(String contentIndex, String content) {
        // An empty content leaves tvTips unchanged, and an empty highlight shows the content as
        // plain text.
        if (StringUtils.isEmpty(content)) return;
        if (StringUtils.isEmpty(contentIndex)) {
            tvTips.setText(content);
        } else {
            // Offset of the first occurrence of the highlight; both spans run from here for the
            // highlight's length, so "先保存" found at offset 0 covers characters 0 to 3.
            int indexCommit = content.indexOf(contentIndex);

            SpannableString ss = new SpannableString(content);

            ss.setSpan(new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View widget) {
                    // A rapid repeat tap is still reported to analytics but returns early; in
                    // either case this span's click does nothing beyond recording the tap.
                    if (ClickUtils.isFastClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        return;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Drops the link underline, so the phrase is marked by colour alone.
                    ds.setUnderlineText(false);
                }

            }, indexCommit, indexCommit + contentIndex.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4d83ef)), indexCommit, indexCommit + contentIndex.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTips.setMovementMethod(LinkMovementMethod.getInstance());//点击必须设置
            tvTips.setText(ss);
        }
    }

    private void initView() {
        // Hides the inherited title text and shows the save area, turning its label into a comment
        // icon with no text; taps there reach onSaveClick.
        titleText.setVisibility(View.INVISIBLE);
        saveLayout.setVisibility(View.VISIBLE);
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment, 0, 0, 0);
        rightTopText.setText("");

        // Installs TransitionCallBack as the exit shared-element callback for the transitions that
        // onClick starts.
        setExitSharedElementCallback(new TransitionCallBack());

        // Runs the overflow check on the text the layout starts with.
        updateFullScreenButton();
        setTips("先保存", getString(R.string.research_result_save_tips));
    }


    @Override
    public void onTitleBackClick() {
        super.onTitleBackClick();
        // The base handler runs first, then the back press closes this screen the way the system
        // back key would.
        onBackPressed();
    }

    @Override
    public void onSaveClick() {
        super.onSaveClick();
        if (commentDialog == null) {
            commentDialog = CommentBottomSheetDialogFragment.newInstance("qweqweqweqweqwe", 123.0);
        }
        // Shown under the tag "Dialog" in the support fragment manager.
        commentDialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * 从AnswerQuestionActivity传递过来的参数
     *
     * @param requestCode 请求code
     * @param resultCode  返回code
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 43 matches the request code used when the answer box is tapped; other requests and
        // cancelled results are ignored.
        if (requestCode == 43 && resultCode == Activity.RESULT_OK) {
            answerContent = data.getStringExtra("answerContent");
            // An empty returned answer keeps the current text and skips the recheck.
            if (!StringUtils.isEmpty(answerContent)) {
                tvAnswer.setText(answerContent);
                updateFullScreenButton();
            }
        }

    }

    /**
     * 答案框
     *
     * @param view 控件
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Rapid repeat taps are tracked and then dropped before any navigation happens.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_full_screen:
                Intent intent = new Intent(ResearchResultDescActivity.this, AnswerQuestionActivity.class);
                intent.putExtra("answerContentFlag", tvAnswer.getText().toString());
                // fromTag 42 marks the full-screen route; it starts without a result, so edits
                // made there do not come back through onActivityResult.
                intent.putExtra("fromTag", 42);
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(ResearchResultDescActivity.this,
                        tvAnswer, getString(R.string.answer_question_document_share_element)).toBundle());
                break;
            case R.id.tv_answer:
                Intent intentTwo = new Intent(ResearchResultDescActivity.this, AnswerQuestionActivity.class);
                intentTwo.putExtra("answerContentFlag", tvAnswer.getText().toString());
                // fromTag 41 marks the editing route; request code 43 brings the edited text back
                // to onActivityResult.
                intentTwo.putExtra("fromTag", 41);
                startActivityForResult(intentTwo, 43, ActivityOptionsCompat.makeSceneTransitionAnimation(ResearchResultDescActivity.this,
                        tvAnswer, getString(R.string.answer_question_document_share_element)).toBundle());
                break;
            default:
                break;
        }
        // Every tap that passes the repeat check is reported here after navigation, including taps
        // on ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_research_result_desc;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView and setClickListeners2 read the view fields, so they run only after
        // super.onCreate.
        initView();
        setClickListeners2();
    }
}
