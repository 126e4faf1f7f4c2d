/*
 * Course-status response whose course sits at data.course, with each level starting null.
 * CourseBean holds publishState as text, the expiry flag as a primitive boolean, thirdCourseUrl
 * and a boxed source. The parallel shape, CourseBasicInfoResponseBean with CourseBasicInfoCourse,
 * keeps a nullable Boolean expire instead.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class CourseBasicBean extends BaseResponse {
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

        public static class CourseBean {
            public String publishState;
            /**
             * Primitive, so it starts false and cannot be null, unlike
             * CourseBasicInfoCourse.expire.
             */
            public boolean isExpire;
            public String thirdCourseUrl;
            public Integer source;

            public String getPublishState() {
                return publishState;
            }

            public void setPublishState(String publishState) {
                this.publishState = publishState;
            }

            /**
             * The doubled prefix follows from the field itself being named isExpire.
             */
            public boolean isIsExpire() {
                return isExpire;
            }

            public void setIsExpire(boolean isExpire) {
                this.isExpire = isExpire;
            }

            public String getThirdCourseUrl() {
                return thirdCourseUrl;
            }

            public void setThirdCourseUrl(String thirdCourseUrl) {
                this.thirdCourseUrl = thirdCourseUrl;
            }

            public Integer getSource() {
                return source;
            }

            public void setSource(Integer source) {
                this.source = source;
            }
        }
    }
}
