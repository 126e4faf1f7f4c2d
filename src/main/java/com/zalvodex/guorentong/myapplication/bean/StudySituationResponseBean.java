package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class StudySituationResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public Object memStudySituationVo;

        public Object getMemStudySituationVo() {
            return memStudySituationVo;
        }

        public void setMemStudySituationVo(Object memStudySituationVo) {
            this.memStudySituationVo = memStudySituationVo;
        }
    }
}
