/*
 * Response wrapper whose data is a UserFacialStateResponseData. Check data for null before reading
 * its face fields.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class UserFacialStateResponseBean extends BaseResponse {
    public UserFacialStateResponseData data;

    public UserFacialStateResponseData getData() {
        return data;
    }

    public void setData(UserFacialStateResponseData data) {
        this.data = data;
    }
}
