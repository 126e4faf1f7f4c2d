/*
 * Carries one page of a studio list response: a list of DataBean entries and a PageBean, with a
 * result code, an untyped extra payload and a success flag. Unlike the project list response, it
 * implements no result interface and has no message field, so callers read success and resultCode
 * directly. Each field is public and has a getter/setter pair over the same storage.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class MyStudioListBean {

    /**
     * Null until assigned; treat null as a page with no entries.
     */
    public List<DataBean> data;
    public PageBean page;
    public int resultCode;
    /**
     * Untyped extra payload; check its runtime type before casting.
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
     * It has the same shape as the page holders in the other list beans but is a separate class,
     * so its values can only be moved between them field by field.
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
     * One studio entry: two timestamps held as longs, an untyped individuation value, and the
     * name, logo path, state and id as strings.
     */
    public static class DataBean {

        /**
         * A long with no unit stated here; it reads 0 until set.
         */
        public long applyTime;
        /**
         * Declared as Object, so its runtime shape depends on whatever fills it; check the type
         * before casting.
         */
        public Object individuation;
        public String insName;
        public long joinTime;//加入工作室时间
        public String logoPath;
        /**
         * State is text, not a number; compare it with the literal on the left of equals so that a
         * null field does not throw.
         */
        public String state;
        public String id;

        public long getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(long applyTime) {
            this.applyTime = applyTime;
        }

        public Object getIndividuation() {
            return individuation;
        }

        public void setIndividuation(Object individuation) {
            this.individuation = individuation;
        }

        public String getInsName() {
            return insName;
        }

        public void setInsName(String insName) {
            this.insName = insName;
        }

        public long getJoinTime() {
            return joinTime;
        }

        public void setJoinTime(long joinTime) {
            this.joinTime = joinTime;
        }

        public String getLogoPath() {
            return logoPath;
        }

        public void setLogoPath(String logoPath) {
            this.logoPath = logoPath;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
