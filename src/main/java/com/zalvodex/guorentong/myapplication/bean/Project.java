/*
 * Models one course project for display. It holds identifiers, names, times and several state
 * codes, and turns those codes into ready-made UI values: a label string, a drawable resource id
 * and a View visibility constant. Two constructors fill most fields, and only the longer one also
 * sets faceTeachingEnableState. projectYear and obj are reachable only through setters. The two
 * study-state mappers read studyState, and the visibility mapper reads publishState, so those
 * fields must hold the expected text codes for the mappings to give anything but their fallbacks.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.text.TextUtils;
import android.view.View;

import com.zalvodex.guorentong.myapplication.R;

import java.io.Serializable;

public class Project implements Serializable {
    public long courseProjectId;
    public long id;
    public String name;
    public String orgName;
    public long startTime;
    public long endTime;
    public String maxPersonNum;
    public String imagePath;
    public String studyState;//课程进行状态 0:未开始 1:进行中,2:已结束
    public String giveState;
    public long classId;
    public String publishState;
    /**
     * An untyped slot that neither constructor touches; it is only filled through setObj.
     */
    public Object obj;
    public String reason;
    public int auditState;
    /**
     * Neither constructor sets projectYear, so it stays 0 until setProjectYear is called.
     */
    public int projectYear;
    public int faceTeachingEnableState;

    /**
     * Text codes that getNewStudyState and getStatusResID match against studyState; changing one
     * means updating both methods' results, which follow these constants.
     */
    public static final String STUDY_STATE_CODE_NO_START = "0";
    public static final String STUDY_STATE_CODE_GOING = "1";
    public static final String STUDY_STATE_CODE_END = "2";
    /**
     * Label strings returned by getNewStudyState, one for each code constant above, in the same
     * order.
     */
    public static final String STUDY_STATE_NO_START = "\u672a\u5f00\u59cb";
    public static final String STUDY_STATE_GOING = "\u8fdb\u884c\u4e2d";
    public static final String STUDY_STATE_END = "\u5df2\u7ed3\u675f";


    /**
     * Shorter constructor: it copies each parameter into the field of the same name and leaves
     * faceTeachingEnableState, projectYear and obj at 0 or null.
     */
    public Project(long id, long courseProjectId, String name, String orgName, long startTime, long endTime, String studyState, String imagePath, String giveState, int resultCode, long classId, String publishState, String maxPersonNum, int auditState, String reason) {
        this.id = id;
        this.courseProjectId = courseProjectId;
        this.name = name;
        this.orgName = orgName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.studyState = studyState;
        this.imagePath = imagePath;
        this.giveState = giveState;
        this.resultCode = resultCode;
        this.classId = classId;
        this.publishState = publishState;//0，1，2
        this.maxPersonNum = maxPersonNum;
        this.auditState = auditState;//审核状态码
        this.reason = reason;
    }

    /**
     * Although it is declared between the constructors, this is an ordinary instance field, and
     * both constructors set it.
     */
    public int resultCode;

    /**
     * Same as the shorter constructor, plus faceTeachingEnableState as its last parameter; the
     * other fields are assigned identically.
     */
    public Project(long id, long courseProjectId, String name, String orgName, long startTime, long endTime, String studyState, String imagePath, String giveState, int resultCode, long classId, String publishState, String maxPersonNum, int auditState, String reason, int faceTeachingEnableState) {
        this.id = id;
        this.courseProjectId = courseProjectId;
        this.name = name;
        this.orgName = orgName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.studyState = studyState;
        this.imagePath = imagePath;
        this.giveState = giveState;
        this.resultCode = resultCode;
        this.classId = classId;
        this.publishState = publishState;//0，1，2
        this.maxPersonNum = maxPersonNum;
        this.auditState = auditState;//审核状态码
        this.reason = reason;
        this.faceTeachingEnableState = faceTeachingEnableState;
    }

    public int getAuditState() {
        return auditState;
    }

    public long getClassId() {
        return classId;
    }

    public long getCourseProjectId() {
        return courseProjectId;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGiveState() {
        return giveState;
    }

    public int getFaceTeachingEnableState() {
        return faceTeachingEnableState;
    }

    public long getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMaxPersonNum() {
        return maxPersonNum;
    }

    public String getName() {
        return name;
    }
    /**
     * Compares each constant against the field, so a null studyState does not throw. "1" gives the
     * going label, "2" the ended label, and "0", null or any other text such as "3" falls back to
     * the not-started label.
     */
    public String  getNewStudyState() {
        if (STUDY_STATE_CODE_NO_START.equals(studyState)) {
            return Project.STUDY_STATE_NO_START;
        }
        if (STUDY_STATE_CODE_GOING.equals(studyState)) {
            return STUDY_STATE_GOING;
        }
        if (STUDY_STATE_CODE_END.equals(studyState)) {
            return STUDY_STATE_END;
        }
        return STUDY_STATE_NO_START;
    }

    public Object getObj() {
        return obj;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getProjectYear() {
        return projectYear;
    }

    public String getPublishState() {
        return publishState;
    }

    public String getReason() {
        return reason;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Follows the same rules as getNewStudyState: "1" yields the doing drawable, "2" the finished
     * one, and "0", null or any unknown code the not-begun drawable, so the image and the label
     * always agree.
     */
    public int getStatusResID() {
        if (STUDY_STATE_CODE_NO_START.equals(studyState)) {
            return R.drawable.project_status_notbegin;
        }
        if (STUDY_STATE_CODE_GOING.equals(studyState)) {
            return R.drawable.project_status_doing;
        }
        if (STUDY_STATE_CODE_END.equals(studyState)) {
            return R.drawable.project_status_finished;
        }
        return R.drawable.project_status_notbegin;
    }

    public String getStudyState() {
        return studyState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setCourseProjectId(long courseProjectId) {
        this.courseProjectId = courseProjectId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFaceTeachingEnableState(int faceTeachingEnableState) {
        this.faceTeachingEnableState = faceTeachingEnableState;
    }

    public void setGiveState(String giveState) {
        this.giveState = giveState;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMaxPersonNum(String maxPersonNum) {
        this.maxPersonNum = maxPersonNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setProjectYear(int projectYear) {
        this.projectYear = projectYear;
    }

    public void setPublishState(String publishState) {
        this.publishState = publishState;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStudyState(String studyState) {
        this.studyState = studyState;
    }

    /**
     * Includes the identifiers, names, times, states and faceTeachingEnableState; maxPersonNum,
     * reason, auditState, projectYear, obj and resultCode do not appear in the text.
     */
    @Override
    public String toString() {
        return "Project{" +
                "publishState='" + publishState + '\'' +
                ", giveState='" + giveState + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", studyState='" + studyState + '\'' +
                ", endTime=" + endTime +
                ", startTime=" + startTime +
                ", orgName='" + orgName + '\'' +
                ", name='" + name + '\'' +
                ", classId=" + classId +
                ", courseProjectId=" + courseProjectId +
                ", id=" + id +
                ", faceTeachingEnableState=" + faceTeachingEnableState +
                '}';
    }

    /**
     * Chooses a View visibility from publishState. "0" and "2" give GONE, and "1" gives VISIBLE.
     * Null, an empty string or any other value, such as "5", also ends in VISIBLE through the
     * final return.
     */
    public int getVisibilityAboutshelfStatus() {
        // TextUtils.isEmpty is true for both null and "", so those skip the code checks and fall
        // through to VISIBLE.
        if (!TextUtils.isEmpty(publishState)) {
            if ("0".equals(publishState)) {
                return View.GONE;
            } else if ("1".equals(publishState)) {
                return View.VISIBLE;
            } else if ("2".equals(publishState)) {
                return View.GONE;
            }
        }
        return View.VISIBLE;
    }
}
