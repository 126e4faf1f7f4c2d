package com.zalvodex.guorentong.myapplication.bean;

/**
 * An open course's study requirement and the learner's progress: classHourConfig 0 when the teacher
 * has set a requirement; the course hours, the finished and remaining study time (milliseconds)
 * and the hours gained.
 */
public class OpenCourseRequireAndSituationResponseData {
    public Integer classHourConfig;
    public String classHour;
    public Long finishDuration;
    public Long remainDuration;
    public Integer userHour;

    public Integer getClassHourConfig() {
        return classHourConfig;
    }

    public void setClassHourConfig(Integer classHourConfig) {
        this.classHourConfig = classHourConfig;
    }
}
