/*
 * Course-detail response whose data.course is typed as TrainLessonDetailBean's nested CourseBean.
 * A course parsed here has exactly the fields that class declares.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class TrainLessonDetailResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /** The course, the same bean as TrainLessonDetailBean's. */
        public TrainLessonDetailBean.DataBean.CourseBean course;

        /**
         * The getter and setter pass the shared CourseBean through unchanged.
         */
        public TrainLessonDetailBean.DataBean.CourseBean getCourse() {
            return course;
        }

        public void setCourse(TrainLessonDetailBean.DataBean.CourseBean course) {
            this.course = course;
        }
    }
}
