package com.zalvodex.guorentong.myapplication.bean;

public class CourseCatalogObject {
    public String cCvideoID;
    public String name;
    public long videoId;

    public String getCCvideoID() {
        return cCvideoID;
    }

    public void setCCvideoID(String cCvideoID) {
        this.cCvideoID = cCvideoID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
