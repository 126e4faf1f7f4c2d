/*
 * Failed-login response whose data is a LoginErrorResponseData with loginAfter and the try
 * counters.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class LoginErrorResponse extends BaseResponse {
    public LoginErrorResponseData data;

    public LoginErrorResponseData getData() {
        return data;
    }

    public void setData(LoginErrorResponseData data) {
        this.data = data;
    }
}
