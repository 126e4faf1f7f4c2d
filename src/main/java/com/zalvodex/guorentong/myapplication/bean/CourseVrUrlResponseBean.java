/*
 * Wraps one vrUrl string in data; reading it takes getData().getVrUrl(), and data stays null until
 * set.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class CourseVrUrlResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String vrUrl;

        public String getVrUrl() {
            return vrUrl;
        }

        public void setVrUrl(String vrUrl) {
            this.vrUrl = vrUrl;
        }
    }
}
