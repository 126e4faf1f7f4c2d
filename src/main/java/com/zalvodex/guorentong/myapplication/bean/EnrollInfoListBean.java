package com.zalvodex.guorentong.myapplication.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/** A row of the enrolment form: a section header ("基本信息", "工作信息") or one field. */
public class EnrollInfoListBean extends SectionEntity<EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean> {
    public EnrollInfoListBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public EnrollInfoListBean(EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean field) {
        super(field);
    }
}
