/*
 * data is an untyped Object, so it must be type-checked and cast before use.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class OrgTenantIdResponseBean extends BaseResponse {
    public Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
