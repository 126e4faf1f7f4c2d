/*
 * The auto-login response. Its token is read as getData().getToken(), and data can be null when
 * the body carries none.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class AutoLoginBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
