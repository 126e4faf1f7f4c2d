/*
 * A verification-code response with a nullable Integer code and an untyped data object, which
 * callers must cast or inspect before use.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class AchieveMobileVerifyCodeBean extends BaseResponse {
    public Integer code;
    public Object data;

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
}
