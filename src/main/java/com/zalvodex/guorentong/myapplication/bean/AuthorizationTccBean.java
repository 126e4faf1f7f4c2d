package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class AuthorizationTccBean extends BaseResponse {
    public Integer code;
    public Object data;
    public Integer tryTimesLeft;
    public Integer wrongTime;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Integer getTryTimesLeft() {
        return tryTimesLeft;
    }

    public void setTryTimesLeft(Integer tryTimesLeft) {
        this.tryTimesLeft = tryTimesLeft;
    }

    public Integer getWrongTime() {
        return wrongTime;
    }

    public void setWrongTime(Integer wrongTime) {
        this.wrongTime = wrongTime;
    }
}
