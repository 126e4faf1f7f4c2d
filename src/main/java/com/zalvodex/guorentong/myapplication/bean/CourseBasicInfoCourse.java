/*
 * Course fields name, publishState and thirdCourseUrl as text, plus an expire flag, with plain
 * accessors.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class CourseBasicInfoCourse {
    /**
     * A boxed Boolean, so it can be null; if (course.getExpire()) then throws
     * NullPointerException, while Boolean.TRUE.equals(course.getExpire()) does not.
     */
    public Boolean expire;
    public String name;
    public String publishState;
    public String thirdCourseUrl;

    public Boolean getExpire() {
        return expire;
    }

    public void setExpire(Boolean expire) {
        this.expire = expire;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublishState() {
        return publishState;
    }

    public void setPublishState(String publishState) {
        this.publishState = publishState;
    }

    public String getThirdCourseUrl() {
        return thirdCourseUrl;
    }

    public void setThirdCourseUrl(String thirdCourseUrl) {
        this.thirdCourseUrl = thirdCourseUrl;
    }
}
