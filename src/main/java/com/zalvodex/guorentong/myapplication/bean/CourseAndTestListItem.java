package com.zalvodex.guorentong.myapplication.bean;

public class CourseAndTestListItem {
    public Integer checkAssessment;
    public String creditRule;
    public String cumulativeHour;
    public String hourConfig;
    public String progressPercentage;

    public Integer getCheckAssessment() {
        return checkAssessment;
    }

    public void setCheckAssessment(Integer checkAssessment) {
        this.checkAssessment = checkAssessment;
    }

    public String getCreditRule() {
        return creditRule;
    }

    public void setCreditRule(String creditRule) {
        this.creditRule = creditRule;
    }

    public String getCumulativeHour() {
        return cumulativeHour;
    }

    public void setCumulativeHour(String cumulativeHour) {
        this.cumulativeHour = cumulativeHour;
    }

    public String getHourConfig() {
        return hourConfig;
    }

    public void setHourConfig(String hourConfig) {
        this.hourConfig = hourConfig;
    }

    public String getProgressPercentage() {
        return progressPercentage;
    }

    public void setProgressPercentage(String progressPercentage) {
        this.progressPercentage = progressPercentage;
    }
}
