/*
 * Summary of a live course: id, name, logo, organisation, lesson count, lesson and live state
 * codes, and start, next-start and end times as longs. It is Serializable, so it can be put in an
 * Intent extra or Bundle whole. Its String and primitive fields all serialise as they are. Numeric
 * fields are primitives that read 0 when never set. progress is a String, so any numeric use needs
 * a parse.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class LiveCourse implements java.io.Serializable {
    public long endTime;
    public long id;
    public int lessonCount;
    public int lessonState;
    public int liveState;
    public String logoPath;
    public String name;
    public long nextStartTime;
    public String orgName;
    public long startTime;
    public String progress;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public int getLessonState() {
        return lessonState;
    }

    public void setLessonState(int lessonState) {
        this.lessonState = lessonState;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getNextStartTime() {
        return nextStartTime;
    }

    public void setNextStartTime(long nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    /**
     * Declared explicitly because the LiveCourse(long) constructor would otherwise remove the
     * implicit default constructor, and reflective JSON parsers commonly need one.
     */
    public LiveCourse() {
    }

    /**
     * Builds a course known only by id, and every other field keeps its default until set. For
     * example, new LiveCourse(5) has name null and lessonCount 0.
     */
    public LiveCourse(long id) {
        this.id = id;
    }
}
