package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;
import java.util.Map;

public class ClockInBean {
    public int mClockIn;
    public int mClockInRule;
    public int mClockInType;
    public int mForceClock;
    public int mClockInCountDown;
    public int mClockInNum;
    public int mClockInTiming;
    public List<Integer> mICourseClockInList;
    public Map<String, List<Integer>> videosClockMap;

    public int getmClockIn() {
        return mClockIn;
    }

    public void setmClockIn(int mClockIn) {
        this.mClockIn = mClockIn;
    }

    public int getmClockInRule() {
        return mClockInRule;
    }

    public void setmClockInRule(int mClockInRule) {
        this.mClockInRule = mClockInRule;
    }

    public int getmClockInType() {
        return mClockInType;
    }

    public void setmClockInType(int mClockInType) {
        this.mClockInType = mClockInType;
    }

    public int getmForceClock() {
        return mForceClock;
    }

    public void setmForceClock(int mForceClock) {
        this.mForceClock = mForceClock;
    }

    public int getmClockInCountDown() {
        return mClockInCountDown;
    }

    public void setmClockInCountDown(int mClockInCountDown) {
        this.mClockInCountDown = mClockInCountDown;
    }

    public int getmClockInNum() {
        return mClockInNum;
    }

    public void setmClockInNum(int mClockInNum) {
        this.mClockInNum = mClockInNum;
    }

    public int getmClockInTiming() {
        return mClockInTiming;
    }

    public void setmClockInTiming(int mClockInTiming) {
        this.mClockInTiming = mClockInTiming;
    }

    public List<Integer> getmICourseClockInList() {
        return mICourseClockInList;
    }

    public void setmICourseClockInList(List<Integer> mICourseClockInList) {
        this.mICourseClockInList = mICourseClockInList;
    }

    public Map<String, List<Integer>> getVideosClockMap() {
        return videosClockMap;
    }

    public void setVideosClockMap(Map<String, List<Integer>> videosClockMap) {
        this.videosClockMap = videosClockMap;
    }
}
