package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class ExamV2Bean {
    public List<AssessListV2Bean> assessList;
    public int displayState;
    public int duration;
    public int viewDetailsMode;

    public List<AssessListV2Bean> getAssessList() {
        return assessList;
    }

    public void setAssessList(List<AssessListV2Bean> assessList) {
        this.assessList = assessList;
    }

    public int getDisplayState() {
        return displayState;
    }

    public void setDisplayState(int displayState) {
        this.displayState = displayState;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getViewDetailsMode() {
        return viewDetailsMode;
    }

    public void setViewDetailsMode(int viewDetailsMode) {
        this.viewDetailsMode = viewDetailsMode;
    }
}
