// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmbiz.login.api.AppIdAuthParam): the app-ID sign-in data.
package com.huawei.hwmbiz.login.api;

public class AppIdAuthParam {
    private long expireTime;
    private String nonce;
    private String signature;
    private String thirdUserId;
    private String userName;
    private String userEmail;
    private String userPhone;

    public AppIdAuthParam toAppIdAuthorizeInfo() {
        return this;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
