/*
 * One row of a course-and-test list, carrying course fields and exam fields side by side in
 * thirteen public fields with plain accessors. The numeric fields are boxed Integer and Long, so
 * any of them can be null, and unboxing a null, as in int n = row.getCount(), throws
 * NullPointerException. The two progress values and period are held as text, so arithmetic on them
 * needs parsing first. No accessor adds defaults or checks.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class CourseAndTestCourseListBean {
    /**
     * Like state and thirdCourse, compare with equals rather than ==, since == on two Integer
     * objects compares identity.
     */
    public Integer count;
    public String courseId;
    public String courseName;
    /**
     * Text, like examProgress; a non-numeric or null value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public String courseProgress;
    /**
     * A boxed Long; nothing here converts it or checks its range.
     */
    public Long durationSecond;
    public String examId;
    public String examName;
    public String examProgress;
    public String imgUrl;
    public String itemExamId;
    public String period;
    public Integer state;
    public Integer thirdCourse;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseProgress() {
        return courseProgress;
    }

    public void setCourseProgress(String courseProgress) {
        this.courseProgress = courseProgress;
    }

    public Long getDurationSecond() {
        return durationSecond;
    }

    public void setDurationSecond(Long durationSecond) {
        this.durationSecond = durationSecond;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamProgress() {
        return examProgress;
    }

    public void setExamProgress(String examProgress) {
        this.examProgress = examProgress;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getItemExamId() {
        return itemExamId;
    }

    public void setItemExamId(String itemExamId) {
        this.itemExamId = itemExamId;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getThirdCourse() {
        return thirdCourse;
    }

    public void setThirdCourse(Integer thirdCourse) {
        this.thirdCourse = thirdCourse;
    }
}
