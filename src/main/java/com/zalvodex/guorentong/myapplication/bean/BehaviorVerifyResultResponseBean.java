package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

/**
 * Result of the behaviour (slider) captcha: the token that the verify-code request carries.
 */
public class BehaviorVerifyResultResponseBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
