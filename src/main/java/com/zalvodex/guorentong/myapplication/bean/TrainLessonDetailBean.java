/*
 * Course-detail response: data holds a DataBean, and that holds a CourseBean with the course's
 * states, logo, names, price and tenant. The nested CourseBean is reused by
 * TrainLessonDetailResponseBean, so any field added to it shows up in both responses.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class TrainLessonDetailBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public CourseBean course;

        public CourseBean getCourse() {
            return course;
        }

        public void setCourse(CourseBean course) {
            this.course = course;
        }

        /**
         * The four state fields are primitive ints, so an absent value reads 0 and looks the same
         * as a real 0. A caller branching on 0 cannot tell "missing" from "zero".
         */
        public static class CourseBean {
            public String id;
            public int state;
            public int validityState;
            public int parentPublishState;
            public int publishState;
            public String logoPath;
            public String name;
            public String orgName;
            /** The course's price ("0" when free) and its seller, for buying it. */
            public String price;
            /**
             * price and tenantId have no getters or setters, unlike every other CourseBean field,
             * so they are read and written through the public fields only.
             */
            public String tenantId;

            /**
             * Each accessor below reads or writes its field directly, with no conversion or check.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getValidityState() {
                return validityState;
            }

            public void setValidityState(int validityState) {
                this.validityState = validityState;
            }

            public int getParentPublishState() {
                return parentPublishState;
            }

            public void setParentPublishState(int parentPublishState) {
                this.parentPublishState = parentPublishState;
            }

            public int getPublishState() {
                return publishState;
            }

            public void setPublishState(int publishState) {
                this.publishState = publishState;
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
        }
    }
}
