/*
 * An id, a name and a publish time, readable and writable both as public fields and through the
 * getters and setters.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class NoticeBulletinTitle {
    public String id;
    public String name;
    /**
     * A primitive long is never null, so an unset time reads as 0.
     */
    public long publishTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}
