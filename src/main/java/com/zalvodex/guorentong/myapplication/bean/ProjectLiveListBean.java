/*
 * Paged list response of live courses. data holds one DataBean per course, and page carries the
 * total count. Each DataBean mixes text states (liveState, progress) with numeric ones
 * (lessonState, lessonCount) and three long times. Every field is public and also has a getter and
 * setter, so code may read a value either way. The list, the page and every String may be null
 * when absent, while the primitive fields fall back to 0.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class ProjectLiveListBean extends BaseResponse {
    public List<DataBean> data;
    /**
     * A separate object from data, so it may be null even when rows arrived; check it before
     * reading totalCount.
     */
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
        public String logoPath;
        public String name;
        public String orgName;
        /**
         * liveState and progress are Strings, so compare them as text or parse them first; nothing
         * here converts them.
         */
        public String liveState;
        public String progress;
        /**
         * lessonState and lessonCount are primitive ints, so an unset value stays 0 rather than
         * null, unlike the String fields above.
         */
        public int lessonState;
        public int lessonCount;
        /**
         * startTime, endTime and nextStartTime are primitive longs; an unset one stays 0, so a 0
         * cannot be told apart from a real zero time.
         */
        public long startTime;
        public long endTime;
        public long nextStartTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getLiveState() {
            return liveState;
        }

        public void setLiveState(String liveState) {
            this.liveState = liveState;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public int getLessonState() {
            return lessonState;
        }

        public void setLessonState(int lessonState) {
            this.lessonState = lessonState;
        }

        public int getLessonCount() {
            return lessonCount;
        }

        public void setLessonCount(int lessonCount) {
            this.lessonCount = lessonCount;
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

        public long getNextStartTime() {
            return nextStartTime;
        }

        public void setNextStartTime(long nextStartTime) {
            this.nextStartTime = nextStartTime;
        }
    }

    public static class PageBean {
        /**
         * Kept as text, so parse it, for example "25" to 25, before comparing it with the number
         * of rows loaded.
         */
        public String totalCount;

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }
}
