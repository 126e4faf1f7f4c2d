package com.zalvodex.guorentong.myapplication.bean;

import java.io.Serializable;

public class VideoTimingParamBean implements Serializable {
    public String courseId;
    public Long itemId;
    public Long segId;
    public Long videoIdLong;
    public Integer openClassTag;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Long getSegId() {
        return segId;
    }

    public void setSegId(Long segId) {
        this.segId = segId;
    }

    public Long getVideoIdLong() {
        return videoIdLong;
    }

    public void setVideoIdLong(Long videoIdLong) {
        this.videoIdLong = videoIdLong;
    }

    public Integer getOpenClassTag() {
        return openClassTag;
    }

    public void setOpenClassTag(Integer openClassTag) {
        this.openClassTag = openClassTag;
    }
}
