/*
 * Response whose courseId, itemExamId and source sit at the top level while data is a plain
 * Object, so its content has no declared shape. Readers must test its runtime type with instanceof
 * before casting, or a ClassCastException follows.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class CourseEntranceStateResponseBean extends BaseResponse {
    public String courseId;
    public String itemExamId;
    public Integer source;
    public Object data;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getItemExamId() {
        return itemExamId;
    }

    public void setItemExamId(String itemExamId) {
        this.itemExamId = itemExamId;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
