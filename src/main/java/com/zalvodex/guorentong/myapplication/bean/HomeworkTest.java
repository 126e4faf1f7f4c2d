package com.zalvodex.guorentong.myapplication.bean;

public class HomeworkTest {
    public String examResourceId;
    public String name;
    public String backReason;
    public long startTime;
    public long endTime;
    public long submitTime;
    public int score;
    public int readState;
    public int submitState;
    public double memberScore;

    public String getExamResourceId() {
        return examResourceId;
    }

    public void setExamResourceId(String examResourceId) {
        this.examResourceId = examResourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackReason() {
        return backReason;
    }

    public void setBackReason(String backReason) {
        this.backReason = backReason;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public int getSubmitState() {
        return submitState;
    }

    public void setSubmitState(int submitState) {
        this.submitState = submitState;
    }

    public double getMemberScore() {
        return memberScore;
    }

    public void setMemberScore(double memberScore) {
        this.memberScore = memberScore;
    }
}
