/*
 * Models one page of open classes: data holds the class entries and page carries a totalCount
 * string. Each entry keeps its flags and counts as primitive ints and its price and teachers as
 * strings. The getters and setters only read and write the public fields with no checks, so code
 * may use either path to the same value.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

/**
 * data and page both stay null unless filled, so a list screen should check each before iterating
 * the entries or reading the count.
 */
public class OpenClassListBean extends BaseResponse {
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
        /**
         * audition, enrollType, freeConfig, publishState and studentNum are primitive ints, so a
         * value left unset reads as 0 and cannot be told apart from an explicit 0.
         */
        public int audition;
        public int enrollType;
        public int freeConfig;
        public String id;
        public String logoPath;
        public String name;
        public String orgName;
        /**
         * price is text, not a number, so sorting or any arithmetic needs it parsed first, and a
         * value such as "12.50" keeps whatever format it arrived in.
         */
        public String price;
        public int publishState;
        public int studentNum;
        /**
         * teachers is one string, not a list.
         */
        public String teachers;

        public int getAudition() {
            return audition;
        }

        public void setAudition(int audition) {
            this.audition = audition;
        }

        public int getEnrollType() {
            return enrollType;
        }

        public void setEnrollType(int enrollType) {
            this.enrollType = enrollType;
        }

        public int getFreeConfig() {
            return freeConfig;
        }

        public void setFreeConfig(int freeConfig) {
            this.freeConfig = freeConfig;
        }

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getPublishState() {
            return publishState;
        }

        public void setPublishState(int publishState) {
            this.publishState = publishState;
        }

        public int getStudentNum() {
            return studentNum;
        }

        public void setStudentNum(int studentNum) {
            this.studentNum = studentNum;
        }

        public String getTeachers() {
            return teachers;
        }

        public void setTeachers(String teachers) {
            this.teachers = teachers;
        }
    }

    public static class PageBean {
        /**
         * totalCount is a String; it must be parsed before comparing it with a loaded size, e.g.
         * "37" becomes 37, and null or non-numeric text needs its own handling.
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
