package com.zalvodex.guorentong.myapplication.bean;

import java.util.HashMap;
import java.util.List;

/**
 * Clock-in settings of a course: whether clock-in is on (mClockIn 0), how many times, its type,
 * the countdown (seconds) to answer, the timing, the rule, whether it is forced, the clock-in
 * minutes of a third-party course and the clock-in minutes per video.
 */
public class ClockInBean {
    public int mClockIn;
    public int mClockInNum;
    public int mClockInType;
    public int mClockInCountDown;
    public int mClockInTiming;
    public int mClockInRule;
    public int mForceClock;
    public List<Integer> mICourseClockInList;
    public HashMap<String, List<Integer>> videosClockMap;

    public int getmClockIn() { return mClockIn; }
    public void setmClockIn(int mClockIn) { this.mClockIn = mClockIn; }
    public int getmClockInNum() { return mClockInNum; }
    public void setmClockInNum(int mClockInNum) { this.mClockInNum = mClockInNum; }
    public int getmClockInType() { return mClockInType; }
    public void setmClockInType(int mClockInType) { this.mClockInType = mClockInType; }
    public int getmClockInCountDown() { return mClockInCountDown; }
    public void setmClockInCountDown(int mClockInCountDown) { this.mClockInCountDown = mClockInCountDown; }
    public int getmClockInTiming() { return mClockInTiming; }
    public void setmClockInTiming(int mClockInTiming) { this.mClockInTiming = mClockInTiming; }
    public int getmClockInRule() { return mClockInRule; }
    public void setmClockInRule(int mClockInRule) { this.mClockInRule = mClockInRule; }
    public int getmForceClock() { return mForceClock; }
    public void setmForceClock(int mForceClock) { this.mForceClock = mForceClock; }
    public List<Integer> getmICourseClockInList() { return mICourseClockInList; }
    public void setmICourseClockInList(List<Integer> list) { this.mICourseClockInList = list; }
    public HashMap<String, List<Integer>> getVideosClockMap() { return videosClockMap; }
    public void setVideosClockMap(HashMap<String, List<Integer>> videosClockMap) { this.videosClockMap = videosClockMap; }
}
