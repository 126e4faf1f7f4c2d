/*
 * The result of a facial check: bizId, workId, verifyToke, a message and a verifyStatus.
 * verifyStatus is a boxed Integer, so it can be null and must be checked before unboxing.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class CheckFacialResultResponseData {
    public String bizId;
    public String workId;
    public String verifyToke;
    public String message;
    public Integer verifyStatus;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getVerifyToke() {
        return verifyToke;
    }

    public void setVerifyToke(String verifyToke) {
        this.verifyToke = verifyToke;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(Integer verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public CheckFacialResultResponseData() {
    }

    /**
     * The five arguments are assigned in declaration order. Swapping two of the strings compiles
     * without complaint but stores them in the wrong fields.
     */
    public CheckFacialResultResponseData(String bizId, String workId, String verifyToke, String message, Integer verifyStatus) {
        this.bizId = bizId;
        this.workId = workId;
        this.verifyToke = verifyToke;
        this.message = message;
        this.verifyStatus = verifyStatus;
    }
}
