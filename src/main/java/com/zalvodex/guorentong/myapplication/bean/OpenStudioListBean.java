/*
 * Carries one page of a studio list response, with a list of DataBean entries and a PageBean, plus
 * a result code, an untyped extra payload and a success flag. The envelope matches the other
 * studio list response field for field, but the entry type is much richer. It holds descriptive
 * text, category and file ids as strings, several separate state strings, counters and four
 * timestamps. No method computes anything. Each public field has a getter/setter pair over the
 * same storage, so setters and direct field writes have the same effect.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class OpenStudioListBean {

    /**
     * Null until assigned; no getter substitutes an empty list, so callers must check for null.
     */
    public List<DataBean> data;
    public PageBean page;
    public int resultCode;
    /**
     * Untyped extra payload; readers must check its runtime type before casting.
     */
    public Object extra;
    public boolean success;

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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Separate page holder of the same shape as in the other list beans; totalCount is text, so it
     * needs parsing before any numeric use.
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
     * One studio entry. It adds descriptive text, counters, ownership and platform fields, and
     * several state strings to the smaller studio entry, with no logic tying the fields together.
     */
    public static class DataBean {

        /**
         * applyTime, checkTime, createTime and updateTime are longs with no unit stated here; each
         * reads 0 until set, so a 0 can mean the time was never filled.
         */
        public long applyTime;
        /**
         * Both id collections are held as a single string each, and nothing here splits them, so
         * turning them into separate ids is up to the reader.
         */
        public String categoryIds;
        public long checkTime;
        public long createTime;
        public String fileIds;
        public String id;
        /**
         * Declared as Object; its runtime type depends on what fills it, so check it before
         * casting.
         */
        public Object individuation;
        public String insIntroduction;
        public String insName;
        /**
         * joinState, openState and state are three independent text fields; nothing here checks or
         * combines them, so a caller must pick the one it needs.
         */
        public String joinState;
        public String keywords;
        public String logoPath;
        public String openState;
        /**
         * orgType, platformId and type are plain text as well, with no allowed values fixed in
         * this class.
         */
        public String orgType;
        public String platformId;
        /**
         * praiseNum, studentLikeState and studentNum are ints that default to 0, so a value that
         * was never set looks the same as a real zero.
         */
        public int praiseNum;
        public String slogan;
        /**
         * source is numeric, unlike type and orgType, so comparisons on it use ints rather than
         * strings.
         */
        public int source;
        public String state;
        public int studentLikeState;
        public int studentNum;
        public String type;
        public long updateTime;

        public long getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(long applyTime) {
            this.applyTime = applyTime;
        }

        public String getCategoryIds() {
            return categoryIds;
        }

        public void setCategoryIds(String categoryIds) {
            this.categoryIds = categoryIds;
        }

        public long getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(long checkTime) {
            this.checkTime = checkTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getFileIds() {
            return fileIds;
        }

        public void setFileIds(String fileIds) {
            this.fileIds = fileIds;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getIndividuation() {
            return individuation;
        }

        public void setIndividuation(Object individuation) {
            this.individuation = individuation;
        }

        public String getInsIntroduction() {
            return insIntroduction;
        }

        public void setInsIntroduction(String insIntroduction) {
            this.insIntroduction = insIntroduction;
        }

        public String getInsName() {
            return insName;
        }

        public void setInsName(String insName) {
            this.insName = insName;
        }

        public String getJoinState() {
            return joinState;
        }

        public void setJoinState(String joinState) {
            this.joinState = joinState;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getLogoPath() {
            return logoPath;
        }

        public void setLogoPath(String logoPath) {
            this.logoPath = logoPath;
        }

        public String getOpenState() {
            return openState;
        }

        public void setOpenState(String openState) {
            this.openState = openState;
        }

        public String getOrgType() {
            return orgType;
        }

        public void setOrgType(String orgType) {
            this.orgType = orgType;
        }

        public String getPlatformId() {
            return platformId;
        }

        public void setPlatformId(String platformId) {
            this.platformId = platformId;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getStudentLikeState() {
            return studentLikeState;
        }

        public void setStudentLikeState(int studentLikeState) {
            this.studentLikeState = studentLikeState;
        }

        public int getStudentNum() {
            return studentNum;
        }

        public void setStudentNum(int studentNum) {
            this.studentNum = studentNum;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
