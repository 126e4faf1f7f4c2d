// Stand-in for the Gensee live SDK (com.gensee.entity.InitParam): what joining a room takes.
package com.gensee.entity;

import com.gensee.common.ServiceType;
import java.io.Serializable;

public class InitParam implements Serializable {
    private String domain;
    private String number;
    private String nickName;
    private String joinPwd;
    private long userId;
    private ServiceType serviceType;
    /**
     * No setter is given for liveId, loginAccount, loginPwd or k, so their getters return null
     * here; the SDK's InitParam lets callers set them.
     */
    private String liveId;
    private String loginAccount;
    private String loginPwd;
    private String k;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getJoinPwd() {
        return joinPwd;
    }

    public void setJoinPwd(String joinPwd) {
        this.joinPwd = joinPwd;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public String getK() {
        return k;
    }
}
