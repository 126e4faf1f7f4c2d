package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class MemInfoResponseBean extends BaseResponse {
    public MemInfoResponseData data;

    public MemInfoResponseData getData() {
        return data;
    }

    public void setData(MemInfoResponseData data) {
        this.data = data;
    }
}
