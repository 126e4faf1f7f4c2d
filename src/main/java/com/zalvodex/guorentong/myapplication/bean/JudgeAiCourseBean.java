/*
 * Response whose data holds a single icourseUrl string. data is a plain field that stays null
 * unless the parser or setData fills it, so callers check it before reading icourseUrl.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class JudgeAiCourseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String icourseUrl;

        public String getIcourseUrl() {
            return icourseUrl;
        }

        public void setIcourseUrl(String icourseUrl) {
            this.icourseUrl = icourseUrl;
        }
    }
}
