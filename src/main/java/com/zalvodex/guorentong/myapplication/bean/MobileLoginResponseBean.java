package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class MobileLoginResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String account;
        public Integer activeState;
        public String mobile;
        public String token;
        public String userId;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public Integer getActiveState() {
            return activeState;
        }

        public void setActiveState(Integer activeState) {
            this.activeState = activeState;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
