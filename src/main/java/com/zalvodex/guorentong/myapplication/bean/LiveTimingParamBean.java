package com.zalvodex.guorentong.myapplication.bean;

import java.io.Serializable;

public class LiveTimingParamBean implements Serializable {
    public String courseId;
    public String sourceId;
    public String sourceType;
    public String itemId;
    public int openClassTag;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getOpenClassTag() {
        return openClassTag;
    }

    public void setOpenClassTag(int openClassTag) {
        this.openClassTag = openClassTag;
    }
}
