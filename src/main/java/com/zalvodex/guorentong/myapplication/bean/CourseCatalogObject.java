/*
 * Names a catalog entry and keeps two separate video ids, cCvideoID and videoId. Nothing here
 * links or validates them, and the getter keeps the field's lowercase initial as getcCvideoID.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class CourseCatalogObject {
    public String cCvideoID;
    public String name;
    public String videoId;

    public String getcCvideoID() {
        return cCvideoID;
    }

    public void setcCvideoID(String cCvideoID) {
        this.cCvideoID = cCvideoID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
