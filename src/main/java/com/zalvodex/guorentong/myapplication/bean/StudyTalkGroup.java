/*
 * A class chat group's id, name, project logo, student count and the time of its last message.
 * classStudentCount and lastMessageTime are primitives, so an unset value reads 0 instead of null.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class StudyTalkGroup {
    public String classId;
    public String className;
    public int classStudentCount;
    /**
     * A long time value with no unit defined here; 0 when not set.
     */
    public long lastMessageTime;
    public String projectLogoImage;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassStudentCount() {
        return classStudentCount;
    }

    public void setClassStudentCount(int classStudentCount) {
        this.classStudentCount = classStudentCount;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public String getProjectLogoImage() {
        return projectLogoImage;
    }

    public void setProjectLogoImage(String projectLogoImage) {
        this.projectLogoImage = projectLogoImage;
    }
}
