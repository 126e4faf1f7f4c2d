package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class ExaminationListBean extends BaseResponse {
    public List<DataBean> data;
    public PageBean page;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class DataBean {
        public int btnDisplay;
        public int customItemType;
        public int duration;
        public long endTime;
        public int examNum;
        public String examResourceId;
        public int examState;
        public int examType;
        public long finalReadTime;
        public double finalScore;
        public String finalScoreId;
        public long finalSubmitTime;
        public String id;
        public int memberNum;
        public String name;
        public double passScore;
        public int resitMode;
        public int resitState;
        public double score;
        public int scoreMode;
        public long startTime;
        public int viewDetailsMode;

        public int getBtnDisplay() {
            return btnDisplay;
        }

        public void setBtnDisplay(int btnDisplay) {
            this.btnDisplay = btnDisplay;
        }

        public int getCustomItemType() {
            return customItemType;
        }

        public void setCustomItemType(int customItemType) {
            this.customItemType = customItemType;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getExamNum() {
            return examNum;
        }

        public void setExamNum(int examNum) {
            this.examNum = examNum;
        }

        public String getExamResourceId() {
            return examResourceId;
        }

        public void setExamResourceId(String examResourceId) {
            this.examResourceId = examResourceId;
        }

        public int getExamState() {
            return examState;
        }

        public void setExamState(int examState) {
            this.examState = examState;
        }

        public int getExamType() {
            return examType;
        }

        public void setExamType(int examType) {
            this.examType = examType;
        }

        public long getFinalReadTime() {
            return finalReadTime;
        }

        public void setFinalReadTime(long finalReadTime) {
            this.finalReadTime = finalReadTime;
        }

        public double getFinalScore() {
            return finalScore;
        }

        public void setFinalScore(double finalScore) {
            this.finalScore = finalScore;
        }

        public String getFinalScoreId() {
            return finalScoreId;
        }

        public void setFinalScoreId(String finalScoreId) {
            this.finalScoreId = finalScoreId;
        }

        public long getFinalSubmitTime() {
            return finalSubmitTime;
        }

        public void setFinalSubmitTime(long finalSubmitTime) {
            this.finalSubmitTime = finalSubmitTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMemberNum() {
            return memberNum;
        }

        public void setMemberNum(int memberNum) {
            this.memberNum = memberNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPassScore() {
            return passScore;
        }

        public void setPassScore(double passScore) {
            this.passScore = passScore;
        }

        public int getResitMode() {
            return resitMode;
        }

        public void setResitMode(int resitMode) {
            this.resitMode = resitMode;
        }

        public int getResitState() {
            return resitState;
        }

        public void setResitState(int resitState) {
            this.resitState = resitState;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public int getScoreMode() {
            return scoreMode;
        }

        public void setScoreMode(int scoreMode) {
            this.scoreMode = scoreMode;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public int getViewDetailsMode() {
            return viewDetailsMode;
        }

        public void setViewDetailsMode(int viewDetailsMode) {
            this.viewDetailsMode = viewDetailsMode;
        }
    }

    public static class PageBean {
        public String totalCount;

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }
}
