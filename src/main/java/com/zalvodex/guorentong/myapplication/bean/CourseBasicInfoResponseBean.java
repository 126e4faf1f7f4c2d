/*
 * Response that holds the course at data.course as a CourseBasicInfoCourse and, at its own level,
 * courseId, itemExamId and a boxed source. CourseEntranceStateResponseBean carries the same three
 * top-level fields but leaves data untyped.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class CourseBasicInfoResponseBean extends BaseResponse {
    public String courseId;
    public String itemExamId;
    /**
     * Boxed, so it can be null; unboxing it to int throws in that case.
     */
    public Integer source;
    public DataBean data;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getItemExamId() {
        return itemExamId;
    }

    public void setItemExamId(String itemExamId) {
        this.itemExamId = itemExamId;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds only the course, which is null until set.
     */
    public static class DataBean {
        public CourseBasicInfoCourse course;

        public CourseBasicInfoCourse getCourse() {
            return course;
        }

        public void setCourse(CourseBasicInfoCourse course) {
            this.course = course;
        }
    }
}
