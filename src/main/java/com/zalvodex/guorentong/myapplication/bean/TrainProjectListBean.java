/*
 * Paged list response: data is a list of DataBean rows, each describing one project with times,
 * states, price and study count. page carries only the total count.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class TrainProjectListBean extends BaseResponse {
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

    /**
     * DataBean's times are primitive longs and its states and studyNum are primitive ints, so each
     * reads 0 when absent from the parsed data.
     */
    public static class DataBean {
        public long endTime;
        public int enrollState;
        public int enrollType;
        public String id;
        public String logoImage;
        public String name;
        public String orgName;
        /**
         * price is text rather than a number, so sums or comparisons on it need parsing first.
         */
        public String price;
        /**
         * publishState is a String here, while CourseBean keeps its publishState as an int. Code
         * moving the value between them must convert it.
         */
        public String publishState;
        public long startTime;
        public int state;
        public int studyNum;

        /**
         * All getters and setters pass their field through unchanged.
         */
        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getEnrollState() {
            return enrollState;
        }

        public void setEnrollState(int enrollState) {
            this.enrollState = enrollState;
        }

        public int getEnrollType() {
            return enrollType;
        }

        public void setEnrollType(int enrollType) {
            this.enrollType = enrollType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLogoImage() {
            return logoImage;
        }

        public void setLogoImage(String logoImage) {
            this.logoImage = logoImage;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPublishState() {
            return publishState;
        }

        public void setPublishState(String publishState) {
            this.publishState = publishState;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getStudyNum() {
            return studyNum;
        }

        public void setStudyNum(int studyNum) {
            this.studyNum = studyNum;
        }
    }

    /**
     * This PageBean holds only totalCount, as a String, and is a separate class from
     * TeamProjectHomeworkListResponseBean's PageBean, which also has pageSize.
     */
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
