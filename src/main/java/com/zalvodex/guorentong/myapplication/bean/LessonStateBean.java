package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class LessonStateBean extends BaseResponse {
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
            public int publishState;

            public int getPublishState() {
                return publishState;
            }

            public void setPublishState(int publishState) {
                this.publishState = publishState;
            }
        }
    }
}
