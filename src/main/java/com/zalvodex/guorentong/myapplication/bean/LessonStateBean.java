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
            public int validityState;
            public int parentPublishState;
            public int studyTimeState;
            public int studyTimeConfig;
            public long studyEndTime;
            public int remainDay;

            public int getValidityState() {
                return validityState;
            }

            public int getParentPublishState() {
                return parentPublishState;
            }

            public int getStudyTimeState() {
                return studyTimeState;
            }

            public int getStudyTimeConfig() {
                return studyTimeConfig;
            }

            public long getStudyEndTime() {
                return studyEndTime;
            }

            public int getRemainDay() {
                return remainDay;
            }

            public int getPublishState() {
                return publishState;
            }

            public void setPublishState(int publishState) {
                this.publishState = publishState;
            }
        }
    }
}
