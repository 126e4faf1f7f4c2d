/*
 * A reply carrying a GenerateOrderResponseData as data next to the BaseResponse fields; data stays
 * null until it is set.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class GenerateOrderResponseBean extends BaseResponse {
    public GenerateOrderResponseData data;

    public GenerateOrderResponseData getData() {
        return data;
    }

    public void setData(GenerateOrderResponseData data) {
        this.data = data;
    }
}
