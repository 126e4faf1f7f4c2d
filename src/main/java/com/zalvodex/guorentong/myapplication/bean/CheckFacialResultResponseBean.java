/*
 * A response whose data is the result of a facial check. The one-argument constructor wraps an
 * existing result object directly, and the no-argument one leaves data null.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class CheckFacialResultResponseBean extends BaseResponse {
    public CheckFacialResultResponseData data;

    public CheckFacialResultResponseData getData() {
        return data;
    }

    public void setData(CheckFacialResultResponseData data) {
        this.data = data;
    }

    public CheckFacialResultResponseBean() {
    }

    public CheckFacialResultResponseBean(CheckFacialResultResponseData data) {
        this.data = data;
    }
}
