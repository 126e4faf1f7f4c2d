/*
 * Response whose data wraps one LessonDetailStateCourse under course. Readers go from data to
 * course and null-check each level, because either one can be absent.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class LessonDetailStateResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public LessonDetailStateCourse course;

        public LessonDetailStateCourse getCourse() {
            return course;
        }

        public void setCourse(LessonDetailStateCourse course) {
            this.course = course;
        }
    }
}
