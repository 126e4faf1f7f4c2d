/*
 * One row of a member score list: an id, the score as a String, and readState and submitState as
 * nullable Integers. Because memberScore is text, any arithmetic on it needs a parse first.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class MemberScoreListResponseData {
    public String id;
    public String memberScore;
    /**
     * Boxed, so null when absent. Comparing it with == against an int unboxes it and throws
     * NullPointerException on null.
     */
    public Integer readState;
    public Integer submitState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberScore() {
        return memberScore;
    }

    public void setMemberScore(String memberScore) {
        this.memberScore = memberScore;
    }

    public Integer getReadState() {
        return readState;
    }

    public void setReadState(Integer readState) {
        this.readState = readState;
    }

    public Integer getSubmitState() {
        return submitState;
    }

    public void setSubmitState(Integer submitState) {
        this.submitState = submitState;
    }
}
