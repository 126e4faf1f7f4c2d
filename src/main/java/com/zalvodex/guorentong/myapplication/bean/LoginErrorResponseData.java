/*
 * Values returned with a failed login: loginAfter as a Long, and tryTimesLeft and wrongTimes as
 * Integers. All three are boxed, so each can be null and must be checked before unboxing or
 * arithmetic.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class LoginErrorResponseData {
    public Long loginAfter;
    public Integer tryTimesLeft;
    public Integer wrongTimes;

    public Long getLoginAfter() {
        return loginAfter;
    }

    public void setLoginAfter(Long loginAfter) {
        this.loginAfter = loginAfter;
    }

    public Integer getTryTimesLeft() {
        return tryTimesLeft;
    }

    public void setTryTimesLeft(Integer tryTimesLeft) {
        this.tryTimesLeft = tryTimesLeft;
    }

    public Integer getWrongTimes() {
        return wrongTimes;
    }

    public void setWrongTimes(Integer wrongTimes) {
        this.wrongTimes = wrongTimes;
    }
}
