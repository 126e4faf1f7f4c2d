/*
 * Carries two counts, totalNum and finishNum, as strings nested at data.course. Reading them takes
 * null checks on data and on course, then parsing, e.g. "10" and "4" become 10 and 4.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class OpenClassStudyTotalMinuteBean extends BaseResponse {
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
            /**
             * Both counts are text, so a ratio of finished to total needs each parsed first and a
             * zero total guarded against.
             */
            public String totalNum;
            public String finishNum;

            public String getTotalNum() {
                return totalNum;
            }

            public void setTotalNum(String totalNum) {
                this.totalNum = totalNum;
            }

            public String getFinishNum() {
                return finishNum;
            }

            public void setFinishNum(String finishNum) {
                this.finishNum = finishNum;
            }
        }
    }
}
