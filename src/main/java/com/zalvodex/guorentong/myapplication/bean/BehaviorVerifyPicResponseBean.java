/*
 * A behaviour-check picture response whose data holds two image URLs, bgUrl and dgUrl, plus a code
 * string. All three are plain strings with getters and setters.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class BehaviorVerifyPicResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String bgUrl;
        public String code;
        public String dgUrl;

        public String getBgUrl() {
            return bgUrl;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDgUrl() {
            return dgUrl;
        }

        public void setDgUrl(String dgUrl) {
            this.dgUrl = dgUrl;
        }
    }
}
