/*
 * Renders a flat course outline in which chapter, section and lesson rows share one RecyclerView
 * adapter, with each row's layout picked from the item's type string. Lesson rows switch between a
 * document look and a playable-courseware look. The courseware colors depend on the transcoding
 * state, the mode and textStyle fields, and the selected position. Callers highlight a row with
 * updateSelection or clear the highlight with resetSelection, and both rebind every row so the old
 * highlighted row is repainted too. Divider lines on lesson rows are chosen by comparing each
 * row's type with the row above it in getData().
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData;
import com.zalvodex.guorentong.myapplication.widget.RoundProgressBar;

import app.util.StringUtils;

import java.util.List;

/**
 * 课程二级目录
 */
public class CourseMenuAdapter extends BaseQuickAdapter<LessonMenuListResponseData, BaseViewHolder> {
    /**
     * Used for the transcoding colors, drawables and the dp conversion, while other colors come
     * from the base class's mContext.
     */
    public Context context;
    /**
     * In mode 1, free-preview lessons are drawn dark and the others gray, with no progress ring.
     * Any other value shows the progress ring and draws every non-transcoding lesson dark.
     */
    public int mode = 1;
    /**
     * Only read for document rows. 12 gives dark text with a black icon; 13 or any other value
     * gives gray text with a gray icon.
     */
    public int textStyle;
    /**
     * Layout position of the highlighted lesson row, or -1 when no row is highlighted.
     */
    public int selectedPosition = -1;
    /**
     * List used to look up the row above a lesson. convert reloads it from getData() before each
     * lookup, so the value passed in here is replaced on the next lesson bind.
     */
    public List<LessonMenuListResponseData> lessons;

    public CourseMenuAdapter(@Nullable List<LessonMenuListResponseData> data, Context context, int mode, int textStyle) {
        super(data);
        this.context = context;
        this.mode = mode;
        this.textStyle = textStyle;
        lessons = data;
        // Maps the type string to a view type: "1" gives 1 (chapter), "2" gives 2 (section), and
        // any other string gives 3 (lesson). Because getType() is called with equals on it, every
        // item needs a non-null type.
        setMultiTypeDelegate(new MultiTypeDelegate<LessonMenuListResponseData>() {
            @Override
            public int getItemType(LessonMenuListResponseData lessonMenuListResponseData) {
                if (lessonMenuListResponseData.getType().equals("1")) {
                    return 1;
                } else if (lessonMenuListResponseData.getType().equals("2")) {
                    return 2;
                } else {
                    return 3;
                }
            }
        });
        // Each view type number must stay paired with its layout, because convert looks up view
        // ids that exist only in the matching layout.
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.item_chapter)
                .registerItemType(2, R.layout.item_section)
                .registerItemType(3, R.layout.item_menu_lesson);
    }

    /**
     * Clears the highlight and rebinds all rows, since the old highlighted position is not kept
     * anywhere else.
     */
    public void resetSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Binds one row according to its view type. Lesson rows may return early (documents);
     * otherwise they fall through to the divider logic at the end of case 3.
     */
    @Override
    public void convert(BaseViewHolder helper, LessonMenuListResponseData item) {
        View course_line_top2;
        View course_view_id2;
        switch (helper.getItemViewType()) {
            case 1:
                // The tag and name are joined with a colon, e.g. tag T and name N show as "T:N".
                helper.setText(R.id.tv_menu_chapter, item.getTag() + ":" + item.getName());
                //课程章标题上边的线
                View chapterLineTop = helper.getView(R.id.chapter_line_top);
                int index = helper.getLayoutPosition();
                String parentId = item.getParentId();
                // Only top-level chapters (parentId "0") below the first row get the top line.
                // Position 0 and nested chapters hide it, and a null parentId counts as nested.
                if (parentId != null && parentId.equals("0")) {
                    if (index >= 1) {
                        chapterLineTop.setVisibility(View.VISIBLE);
                    } else {
                        chapterLineTop.setVisibility(View.GONE);
                    }
                } else {
                    chapterLineTop.setVisibility(View.GONE);
                }
                break;
            case 2:
                helper.setText(R.id.tv_menu_section, item.getTag() + ":" + item.getName());
                break;
            case 3:
                course_line_top2 = helper.getView(R.id.course_line_top);
                course_view_id2 = helper.getView(R.id.course_view_id);
                View ll_document = helper.getView(R.id.ll_document);
                View tv_trans = helper.getView(R.id.tv_trans);
                View ll_lesson = helper.getView(R.id.ll_lesson);
                View tv_audition = helper.getView(R.id.tv_audition);
                // coursewareType 1 is a document row; any other value is treated as playable
                // courseware.
                if (item.getCoursewareType() == 1) { //文档类型
                    ll_document.setVisibility(View.VISIBLE);
                    ll_lesson.setVisibility(View.GONE);
                    helper.setText(R.id.tv_document, item.getName());
                    // Only transState "2" hides the label; null or any other state shows it.
                    if (item.getTransState() != null && "2".equals(item.getTransState())) {
                        tv_trans.setVisibility(View.GONE);
                    } else {
                        tv_trans.setVisibility(View.VISIBLE);
                    }
                    if (textStyle == 13) {
                        helper.setTextColor(R.id.tv_document, mContext.getResources().getColor(R.color.gray_99));
                        helper.setImageResource(R.id.iv_document, R.drawable.document_gray);
                    } else if (textStyle == 12) {
                        helper.setTextColor(R.id.tv_document, mContext.getResources().getColor(R.color.gray_33));
                        helper.setImageResource(R.id.iv_document, R.drawable.document_black);
                    } else {
                        helper.setTextColor(R.id.tv_document, mContext.getResources().getColor(R.color.gray_99));
                        helper.setImageResource(R.id.iv_document, R.drawable.document_gray);
                    }
                    // Returns before the divider block at the end of case 3, so document rows
                    // leave course_line_top and course_view_id with whatever visibility they
                    // already had.
                    return;
                } else { //课件类型
                    ll_document.setVisibility(View.GONE);
                    ll_lesson.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_title, item.getName());
                    TextView title = helper.getView(R.id.tv_title);
                    TextView textView = helper.getView(R.id.tv_course_time);
                    TextView tv_course_progress = helper.getView(R.id.tv_course_progress);
                    tv_course_progress.setVisibility(View.GONE);
                    RoundProgressBar progressBar = helper.getView(R.id.roundProgressBar);

                    // transState "0", "1" or "3" is drawn as transcoding: gray title, red label
                    // with the transcoding icon, gray play icon and no progress ring. Null or any
                    // other state takes the normal branch below.
                    if (item.getTransState() != null && ("0".equals(item.getTransState()) || "1".equals(item.getTransState()) || "3".equals(item.getTransState()))) {
                        title.setTextColor(mContext.getResources().getColor(R.color.gray_99));
                        textView.setText("转码中");
                        textView.setTextColor(context.getResources().getColor(R.color.color_f60000));
                        // 设置间距的像素值
                        textView.setCompoundDrawablePadding(StringUtils.dpToPx(context, 5));
                        textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.transcoding), null, null, null);  //设置图片
                        tv_course_progress.setVisibility(View.GONE);
                        //播放按钮
                        helper.setImageResource(R.id.iv_play, R.drawable.play_gray);
                        progressBar.setVisibility(View.GONE);
                        // The audition tag can only appear in the transcoding state; in the normal
                        // branch it is hidden in both modes.
                        if (item.getOpencourseFreetime() > 0) {//公开课
                            tv_audition.setVisibility(View.VISIBLE);
                        } else {
                            tv_audition.setVisibility(View.GONE);
                        }

                    } else {
                        title.setTextColor(mContext.getResources().getColor(R.color.gray_33));
                        textView.setCompoundDrawablePadding(0);
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        textView.setTextColor(context.getResources().getColor(R.color.gray_99));
                        textView.setText("时长：" + item.getDurationText());

                        // Mode 1 uses opencourseFreetime to choose between dark and gray: above 0
                        // gives a dark title with a black play icon.
                        if (mode == 1) {
                            progressBar.setVisibility(View.GONE);
                            if (item.getOpencourseFreetime() > 0) {
                                tv_audition.setVisibility(View.GONE);
                                title.setTextColor(mContext.getResources().getColor(R.color.gray_33));
                                helper.setImageResource(R.id.iv_play, R.drawable.play_black);
                            } else {
                                tv_audition.setVisibility(View.GONE);
                                title.setTextColor(mContext.getResources().getColor(R.color.gray_99));
                                helper.setImageResource(R.id.iv_play, R.drawable.play_gray);
                            }
                        } else {
                            title.setTextColor(mContext.getResources().getColor(R.color.gray_33));
                            progressBar.setVisibility(View.VISIBLE);
                            tv_audition.setVisibility(View.GONE);
                            helper.setImageResource(R.id.iv_play, R.drawable.play_black);
                            // The progress fraction is clamped into 0..100. For example, 1.2 gives
                            // 100, 0.456 gives (int) 45.6 = 45 (truncated), and -0.1 gives -10,
                            // which becomes 0.
                            if (item.getProgress() >= 1) {
                                progressBar.setProgress(100);
                            } else {
                                int progress = (int) (item.getProgress() * 100);
                                if (progress >= 0) {
                                    progressBar.setProgress(progress);
                                } else {
                                    progressBar.setProgress(0);
                                }
                            }
                        }
                    }
                    //点击之后才改变标题文本颜色，显示播放按钮颜色，否则为默认颜色
                    if (selectedPosition != -1) {
                        // The selected row turns blue unless it is transcoding, in which case it
                        // falls back to gray. Every other row gets the same mode-based colors as
                        // the base branch, again forced to gray while transcoding.
                        if (selectedPosition == helper.getLayoutPosition()) {
                            helper.setTextColor(R.id.tv_title, context.getResources().getColor(R.color.blue_4D83EF));
                            helper.setImageResource(R.id.iv_play, R.drawable.play_blue);
                            if (item.getTransState() != null && ("0".equals(item.getTransState()) || "1".equals(item.getTransState()) || "3".equals(item.getTransState()))) {
                                title.setTextColor(mContext.getResources().getColor(R.color.gray_99));
                                helper.setImageResource(R.id.iv_play, R.drawable.play_gray);
                            }
                        } else {
                            if (mode == 1) {
                                if (item.getOpencourseFreetime() > 0) {
                                    title.setTextColor(mContext.getResources().getColor(R.color.gray_33));
                                    helper.setImageResource(R.id.iv_play, R.drawable.play_black);
                                } else {
                                    title.setTextColor(mContext.getResources().getColor(R.color.gray_99));
                                    helper.setImageResource(R.id.iv_play, R.drawable.play_gray);
                                }
                            } else {
                                title.setTextColor(mContext.getResources().getColor(R.color.gray_33));
                                helper.setImageResource(R.id.iv_play, R.drawable.play_black);
                            }

                            if (item.getTransState() != null && ("0".equals(item.getTransState()) || "1".equals(item.getTransState()) || "3".equals(item.getTransState()))) {
                                title.setTextColor(mContext.getResources().getColor(R.color.gray_99));
                                helper.setImageResource(R.id.iv_play, R.drawable.play_gray);
                            }
                        }
                    }

                }
                // Reloads the adapter's current list so the row-above lookup matches the data
                // being displayed.
                lessons = this.getData();
                //内容列表对应的上下线控制

                int itemCount = helper.getLayoutPosition();
                String id = item.getParentId();
                // Example: for a top-level lesson at position 4 whose row 3 has type "1", the
                // types differ, so the top line shows and course_view_id hides. If row 3 is
                // another lesson of the same type, the opposite holds.
                if (id != null && id.equals("0")) {
                    if (itemCount >= 1) {//由上一个的类型判断，如果上一个类型和这个类型不相等则分割线为节表的分割线
                        if (!lessons.get(itemCount - 1).getType().equals(item.getType())) {
                            course_line_top2.setVisibility(View.VISIBLE);
                            course_view_id2.setVisibility(View.GONE);
                        } else {
                            course_line_top2.setVisibility(View.GONE);
                            course_view_id2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        course_line_top2.setVisibility(View.GONE);
                        course_view_id2.setVisibility(View.VISIBLE);
                    }
                } else {
                    course_line_top2.setVisibility(View.GONE);
                    course_view_id2.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Covers any view type other than 1 to 3 by only setting the title.
                helper.setText(R.id.tv_title, item.getName());
                break;
        }
    }

    /**
     * clickedIndex is compared against getLayoutPosition() in convert, so it must be a layout
     * position. The full refresh repaints both the old and the new highlighted rows.
     */
    public void updateSelection(int clickedIndex, List<LessonMenuListResponseData> data) {
        selectedPosition = clickedIndex;
        lessons = data;
        notifyDataSetChanged();
    }
}
