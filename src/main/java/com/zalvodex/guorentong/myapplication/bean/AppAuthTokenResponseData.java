/*
 * An auth-token payload of eight string fields: app id, expiry, nonce, signature and the user's
 * id, name, email and phone. It has no response wrapper and only getters and setters.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class AppAuthTokenResponseData {
    public String appId;
    /**
     * The expiry arrives as text, not as a number or date, so a caller must parse it before
     * comparing it with a clock.
     */
    public String expireTime;
    public String nonce;
    /**
     * nonce and signature are passed on as opaque strings, and nothing here checks or builds them.
     */
    public String signature;
    public String userId;
    public String userName;
    public String userEmail;
    public String userPhone;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
