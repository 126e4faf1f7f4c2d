package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

/** A refused login (codes 1002/1003) with the lock details in data. */
public class LoginErrorResponse extends BaseResponse {
    private LoginErrorResponseData data;

    public LoginErrorResponseData getData() {
        return data;
    }
}
