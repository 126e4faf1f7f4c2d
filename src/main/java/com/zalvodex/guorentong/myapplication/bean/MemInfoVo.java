package com.zalvodex.guorentong.myapplication.bean;

public class MemInfoVo {
    public Integer activeState;
    public Integer attestState;
    public String id;
    public String idCard;
    public String logoImage;
    public String mobile;
    public Integer mobileState;
    public String name;
    public String nickname;
    public String realName;

    public Integer getActiveState() {
        return activeState;
    }

    public void setActiveState(Integer activeState) {
        this.activeState = activeState;
    }

    public Integer getAttestState() {
        return attestState;
    }

    public void setAttestState(Integer attestState) {
        this.attestState = attestState;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getMobileState() {
        return mobileState;
    }

    public void setMobileState(Integer mobileState) {
        this.mobileState = mobileState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
