/*
 * One notice entry: an id, a title and a publish time.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class OpenCourseNoticeListResponseData {
    public String id;
    public String title;
    /**
     * publishTime is a boxed Long, so it may be null and must be checked before unboxing, or a
     * NullPointerException follows.
     */
    public Long publishTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }
}
