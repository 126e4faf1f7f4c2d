package com.zalvodex.guorentong.myapplication.bean;

public class OpenCourseRequireAndSituationResponseData {
    public Object classHourConfig;

    public Object getClassHourConfig() {
        return classHourConfig;
    }

    public void setClassHourConfig(Object classHourConfig) {
        this.classHourConfig = classHourConfig;
    }
}
