package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class ProjectAttestBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public int isAttest;

        public int getIsAttest() {
            return isAttest;
        }

        public void setIsAttest(int isAttest) {
            this.isAttest = isAttest;
        }
    }
}
