package com.zalvodex.guorentong.myapplication.bean;

/** Lock details of a refused login: wrong tries so far, tries left, minutes until the next try. */
public class LoginErrorResponseData {
    private Integer wrongTimes;
    private Integer tryTimesLeft;
    private Integer loginAfter;

    public Integer getWrongTimes() {
        return wrongTimes;
    }

    public Integer getTryTimesLeft() {
        return tryTimesLeft;
    }

    public Integer getLoginAfter() {
        return loginAfter;
    }
}
