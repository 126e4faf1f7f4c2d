/*
 * Paged course list response. Each DataBean carries an id, a name, two duration strings, a logo
 * path, a list of teacher names and a check state with its message. page.totalCount gives the
 * total as text. The list, page and Strings may be null when absent, while chkState falls back to
 * false.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class SelectiveCourse extends BaseResponse {
    public List<DataBean> data;
    public PageBean page;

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

    public static class DataBean {
        public String id;
        public String name;
        /**
         * durationTxt and duration are both Strings, and neither is parsed or derived from the
         * other here.
         */
        public String durationTxt;
        public String duration;
        public String logoPath;
        /**
         * A course can list several teachers, and the list may be null or empty.
         */
        public List<String> teacherName;
        /**
         * Primitive boolean, so a missing value reads false; chkMsg is set independently and may
         * be null either way.
         */
        public boolean chkState;
        public String chkMsg;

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

        public String getDurationTxt() {
            return durationTxt;
        }

        public void setDurationTxt(String durationTxt) {
            this.durationTxt = durationTxt;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getLogoPath() {
            return logoPath;
        }

        public void setLogoPath(String logoPath) {
            this.logoPath = logoPath;
        }

        public List<String> getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(List<String> teacherName) {
            this.teacherName = teacherName;
        }

        /**
         * Uses the is- prefix for a boolean, so the bean property name is chkState.
         */
        public boolean isChkState() {
            return chkState;
        }

        public void setChkState(boolean chkState) {
            this.chkState = chkState;
        }

        public String getChkMsg() {
            return chkMsg;
        }

        public void setChkMsg(String chkMsg) {
            this.chkMsg = chkMsg;
        }
    }

    public static class PageBean {
        public String totalCount;

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }
}
