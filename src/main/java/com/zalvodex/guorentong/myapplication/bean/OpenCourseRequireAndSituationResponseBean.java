/*
 * Wraps an OpenCourseRequireAndSituationResponseData in data; data may be null, so check it before
 * reading classHourConfig or the durations.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class OpenCourseRequireAndSituationResponseBean extends BaseResponse {
    public OpenCourseRequireAndSituationResponseData data;

    public OpenCourseRequireAndSituationResponseData getData() {
        return data;
    }

    public void setData(OpenCourseRequireAndSituationResponseData data) {
        this.data = data;
    }
}
