/*
 * Carries a PasswordIntoLiveResponseData in data; check data for null before use.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class PasswordIntoLiveResponseBean extends BaseResponse {
    public PasswordIntoLiveResponseData data;

    public PasswordIntoLiveResponseData getData() {
        return data;
    }

    public void setData(PasswordIntoLiveResponseData data) {
        this.data = data;
    }
}
