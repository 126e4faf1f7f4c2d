package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCourse;

import java.util.List;

/** The chosen elective courses in the selection dialog: the name and a delete button per row. */
public class SelectedCourseAdapter extends BaseQuickAdapter<SelectiveCourse.DataBean, BaseViewHolder> {

    public SelectedCourseAdapter(int layoutResId, List<SelectiveCourse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectiveCourse.DataBean item) {
        helper.setText(R.id.tv_course_name, item.getName());
        helper.addOnClickListener(R.id.iv_delete);
    }
}
