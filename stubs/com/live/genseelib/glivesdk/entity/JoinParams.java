// Stand-in for the Gensee live UI module (com.live.genseelib.glivesdk.entity.JoinParams): what the live screens join
// with (extra APP_INIT_PARAMS).
package com.live.genseelib.glivesdk.entity;

import java.io.Serializable;

public class JoinParams implements Serializable {
    private String domain;
    private String name;
    private String number;
    private String liveId;
    private String loginAccount;
    private String loginPwd;
    private String pwd;
    private String k;
    private long userId;
    private int appServiceType;
    private int liveType;
    private int pubMode;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setAppServiceType(int appServiceType) {
        this.appServiceType = appServiceType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setPubMode(int pubMode) {
        this.pubMode = pubMode;
    }
}
