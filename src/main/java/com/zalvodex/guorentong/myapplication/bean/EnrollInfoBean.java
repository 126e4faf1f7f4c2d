package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class EnrollInfoBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public Object studentRequired;

        public Object getStudentRequired() {
            return studentRequired;
        }

        public void setStudentRequired(Object studentRequired) {
            this.studentRequired = studentRequired;
        }
    }
}
