package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class CommunicationDescBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public Object vo;

        public Object getVo() {
            return vo;
        }

        public void setVo(Object vo) {
            this.vo = vo;
        }
    }
}
