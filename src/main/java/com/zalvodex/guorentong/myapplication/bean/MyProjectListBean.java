/*
 * Carries one page of a project list response: a list of DataBean entries and a PageBean with the
 * page size and total count, plus a result code, an untyped extra payload, a success flag and a
 * message. Through ApiResult it exposes the success flag and the message, so generic result
 * handling can check the outcome and read failure text without knowing the payload type. Every
 * field is public and also has a getter/setter pair over the same storage, so direct writes and
 * setter calls are interchangeable.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

import app.base.ApiResult;

import org.jetbrains.annotations.Nullable;

public class MyProjectListBean implements ApiResult {

    /**
     * Nothing here initialises the list, so it stays null until assigned; callers should treat
     * null as a page with no entries.
     */
    public List<DataBean> data;
    /**
     * Paging details for this response; like data, it is null until assigned.
     */
    public PageBean page;
    public int resultCode;
    /**
     * Declared as Object, so readers must check its runtime type before casting.
     */
    public Object extra;
    public boolean success;
    public String message;

    /**
     * For ApiResult callers, the success field alone decides the outcome; resultCode plays no part
     * in it.
     */
    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public int code() {
        return 0;
    }

    /**
     * Hands the message field to ApiResult callers as the failure text; as the annotation warns,
     * it may be null, so callers need a fallback.
     */
    @Nullable
    @Override
    public String failMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Page details: pageSize is numeric but totalCount is held as text, so any arithmetic on the
     * total needs parsing first and must cope with null or non-numeric text.
     */
    public static class PageBean {

        public int pageSize;
        public String totalCount;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }

    /**
     * One project entry in the list. The identifiers classId, courseProjectId and id are strings
     * here, while Project holds them as longs, so building a Project from an entry needs a numeric
     * parse, which throws on null or non-numeric text.
     */
    public static class DataBean {

        public String classId;
        public String courseProjectId;
        public String id;
        public String name;
        public String orgName;
        /**
         * Both times are longs with no unit stated in this class; each reads 0 until set, so a 0
         * can mean the time was never filled.
         */
        public long startTime;
        public long endTime;
        public String maxPersonNum;
        public String imagePath;
        /**
         * The publish, study and give states are strings, the same type Project compares against
         * text codes such as "0", "1" and "2".
         */
        public String publishState;
        public String studyState;
        public String giveState;
        /**
         * The only numeric state in the entry; it defaults to 0 before assignment.
         */
        public int auditState;
        /**
         * Free-text reason that sits beside the audit state; it is null until set.
         */
        public String reason;

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getCourseProjectId() {
            return courseProjectId;
        }

        public void setCourseProjectId(String courseProjectId) {
            this.courseProjectId = courseProjectId;
        }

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

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getMaxPersonNum() {
            return maxPersonNum;
        }

        public void setMaxPersonNum(String maxPersonNum) {
            this.maxPersonNum = maxPersonNum;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getPublishState() {
            return publishState;
        }

        public void setPublishState(String publishState) {
            this.publishState = publishState;
        }

        public String getStudyState() {
            return studyState;
        }

        public void setStudyState(String studyState) {
            this.studyState = studyState;
        }

        public String getGiveState() {
            return giveState;
        }

        public void setGiveState(String giveState) {
            this.giveState = giveState;
        }

        public int getAuditState() {
            return auditState;
        }

        public void setAuditState(int auditState) {
            this.auditState = auditState;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

    }
}
