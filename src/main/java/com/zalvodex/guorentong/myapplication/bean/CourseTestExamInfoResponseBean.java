/*
 * Response whose data pairs the exam, a CourseTestExamInfoExam, with now, a boxed Long. Data and
 * both nested fields start null, so unboxing now without a check throws NullPointerException.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class CourseTestExamInfoResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public CourseTestExamInfoExam exam;
        public Long now;

        public CourseTestExamInfoExam getExam() {
            return exam;
        }

        public void setExam(CourseTestExamInfoExam exam) {
            this.exam = exam;
        }

        public Long getNow() {
            return now;
        }

        public void setNow(Long now) {
            this.now = now;
        }
    }
}
