/*
 * Summary values that CourseAndTestListResponseData pairs with its course list: five boxed Integer
 * fields with plain accessors. Each can be null and none is range-checked here, so handle null
 * before unboxing or using one in arithmetic.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class CourseAndTestListItem {
    public Integer checkAssessment;
    public Integer creditRule;
    public Integer cumulativeHour;
    public Integer hourConfig;
    /**
     * Stored as given; nothing clamps it to 0..100.
     */
    public Integer progressPercentage;

    public Integer getCheckAssessment() {
        return checkAssessment;
    }

    public void setCheckAssessment(Integer checkAssessment) {
        this.checkAssessment = checkAssessment;
    }

    public Integer getCreditRule() {
        return creditRule;
    }

    public void setCreditRule(Integer creditRule) {
        this.creditRule = creditRule;
    }

    public Integer getCumulativeHour() {
        return cumulativeHour;
    }

    public void setCumulativeHour(Integer cumulativeHour) {
        this.cumulativeHour = cumulativeHour;
    }

    public Integer getHourConfig() {
        return hourConfig;
    }

    public void setHourConfig(Integer hourConfig) {
        this.hourConfig = hourConfig;
    }

    public Integer getProgressPercentage() {
        return progressPercentage;
    }

    public void setProgressPercentage(Integer progressPercentage) {
        this.progressPercentage = progressPercentage;
    }
}
