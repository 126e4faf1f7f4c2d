/*
 * Renders SelectiveCourse.DataBean rows through BaseQuickAdapter's convert callback. Each row
 * shows the name, duration, lecturer list and cover, plus a selection icon and a status label. The
 * icon is decided in layers: a default, then the chkState and chkMsg codes for whether the course
 * can be chosen, then the static SelectiveChooseActivity.checkedCourseStates map keyed by course
 * id. Because the map is applied last, its entry decides the icon for any course it holds.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCourse;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.SelectiveChooseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectiveCourseAdapter extends BaseQuickAdapter<SelectiveCourse.DataBean, BaseViewHolder> {
    public Map<String,Boolean> selectionStates = new HashMap<>();
    public Context context;
    public SelectiveCourseAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<SelectiveCourse.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }
    @Override
    public void convert(BaseViewHolder helper, SelectiveCourse.DataBean item) {
        String teacher = "主讲人：";
        // BaseViewHolder's setters return the helper, so both texts are set in one chain.
        helper.setText(R.id.live_title_textView,item.getName())
                .setText(R.id.tv_time,"课程时长："+item.getDurationTxt());
        TextView tvTeacher = (TextView) helper.getView(R.id.tv_teacher);
        ImageView ivSelect = (ImageView) helper.getView(R.id.iv_select);
        ImageView imgUrl = (ImageView) helper.getView(R.id.iv_image);
        TextView mTextView = (TextView) helper.getView(R.id.shelfUnShelfStatusTextView);
        imgUrl.setAdjustViewBounds(true);
        imgUrl.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().loadImage(context,item.getLogoPath(),imgUrl,0);
        // Names are joined with "、" and nothing is added after them. For example, ["A","B"] gives
        // "主讲人：A、B". A null or empty list gives "主讲人：暂无".
        if (null != item && null != item.getTeacherName()) {
            if (item.getTeacherName().size() == 0) {
                teacher += "暂无";
            } else {
                for (int i = 0; i < item.getTeacherName().size(); i++) {
                    if (i < item.getTeacherName().size() - 1) {
                        teacher += item.getTeacherName().get(i);
                        teacher += "、";
                    } else {
                        teacher += item.getTeacherName().get(i);
                    }
                }
            }
        } else {
            teacher += "暂无";
        }
        tvTeacher.setText(teacher);
        // Resets the icon to the default first, so a recycled row does not keep the previous
        // course's icon.
        ivSelect.setBackgroundResource(R.drawable.choose_course);
        if (item.isChkState()) {
            mTextView.setVisibility(View.GONE);
            ivSelect.setBackgroundResource(R.drawable.choose_course);
        } else {
            String chkMsg = item.getChkMsg();
            // A null chkMsg on a course that cannot be chosen shows old_selected and hides the
            // label.
            if (null == chkMsg) {
                mTextView.setVisibility(View.GONE);
                ivSelect.setBackgroundResource(R.drawable.old_selected);
            } else {
                // chkMsg must be a numeric string, or parseInt throws NumberFormatException. Codes
                // 0 to 2 show old_selected with no label. Codes 3 to 5 show no_selected with their
                // own label text.
                switch (Integer.parseInt(chkMsg)) {
                    case 0:
                        ivSelect.setBackgroundResource(R.drawable.old_selected);
                        mTextView.setVisibility(View.GONE);
                        break;
                    case 1:
                        ivSelect.setBackgroundResource(R.drawable.old_selected);
                        mTextView.setVisibility(View.GONE);
                        break;
                    case 2:
                        ivSelect.setBackgroundResource(R.drawable.old_selected);
                        mTextView.setVisibility(View.GONE);
                        break;
                    case 3:
                        ivSelect.setBackgroundResource(R.drawable.no_selected);
                        mTextView.setVisibility(View.VISIBLE);
                        mTextView.setText(R.string.undercarriage);
                        break;
                    case 4:
                        ivSelect.setBackgroundResource(R.drawable.no_selected);
                        mTextView.setVisibility(View.VISIBLE);
                        mTextView.setText(R.string.outDate);
                        break;
                    case 5:
                        ivSelect.setBackgroundResource(R.drawable.no_selected);
                        mTextView.setVisibility(View.VISIBLE);
                        mTextView.setText(R.string.fibbden);
                        break;
                    default:
                        // Unknown codes show old_selected with no label, like codes 0 to 2.
                        ivSelect.setBackgroundResource(R.drawable.old_selected);
                        mTextView.setVisibility(View.GONE);
                        break;
                }
            }
        }
        // Applied last, so a true entry shows selected and a false entry shows choose_course,
        // whatever the chkMsg branches chose. Ids with no entry keep the earlier icon.
        Map<String, Boolean> stringBooleanMap = SelectiveChooseActivity.checkedCourseStates;
        if (null != stringBooleanMap && null != stringBooleanMap.get(item.getId())) {
            // Unboxing is safe here because the check above has already ruled out a null value.
            if (SelectiveChooseActivity.checkedCourseStates.get(item.getId())) {
                ivSelect.setBackgroundResource(R.drawable.selected);
            } else {
                ivSelect.setBackgroundResource(R.drawable.choose_course);
            }
        }
    }
}
