/*
 * Response wrapper whose only own member is the course-and-test payload in data, which stays null
 * until set.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;


public class CourseAndTestListResponseBean extends BaseResponse {
    public CourseAndTestListResponseData data;

    public CourseAndTestListResponseData getData() {
        return data;
    }

    public void setData(CourseAndTestListResponseData data) {
        this.data = data;
    }
}
