/*
 * A response whose data holds a single url string, alongside the common fields that BaseResponse
 * supplies.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class AchieveLiveUrlBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
