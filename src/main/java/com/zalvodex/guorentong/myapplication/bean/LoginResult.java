/*
 * Login response that keeps account, token and userId directly on the response instead of nesting
 * them under a data field. userId is a String here, while MobileLoginResponseData carries it as a
 * Long.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class LoginResult extends BaseResponse {
    public String account;
    public String token;
    public String userId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
