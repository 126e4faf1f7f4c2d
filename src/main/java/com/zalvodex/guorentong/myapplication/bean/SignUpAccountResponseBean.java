package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class SignUpAccountResponseBean extends BaseResponse {
    public MobileLoginResponseData data;

    public MobileLoginResponseData getData() {
        return data;
    }

    public void setData(MobileLoginResponseData data) {
        this.data = data;
    }
}
