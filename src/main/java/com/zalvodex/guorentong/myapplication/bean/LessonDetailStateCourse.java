/*
 * Course state record that LessonDetailStateResponseBean carries under data.course: name,
 * organisation, teachers, study period and four numeric state codes. Every field is a String or a
 * boxed number, so any of them can be null when the response leaves it out. Six fields have getter
 * and setter pairs, while orgId and the four state codes are reached only as public fields.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class LessonDetailStateCourse {
    public String name;
    public String orgName;
    /**
     * Boxed Integer, so a missing value stays null, and unboxing it into an int, as in an int
     * comparison, throws NullPointerException.
     */
    public Integer remainDay;
    /**
     * Boxed Long with the same null rule as remainDay; no unit is fixed here, so callers must
     * agree with the server on how to read it.
     */
    public Long studyEndTime;
    public Integer studyTimeConfig;
    public String teachers;
    public String orgId;
    /** 2: the course is off the shelf. */
    public Integer publishState;
    /** 1: within the study time, 2: past it. */
    public Integer studyTimeState;
    /** 0: the learner's enrolment is valid. */
    public Integer validityState;
    /** 1: the parent (catalogue entry) is published. */
    public Integer parentPublishState;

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

    public Integer getRemainDay() {
        return remainDay;
    }

    public void setRemainDay(Integer remainDay) {
        this.remainDay = remainDay;
    }

    public Long getStudyEndTime() {
        return studyEndTime;
    }

    public void setStudyEndTime(Long studyEndTime) {
        this.studyEndTime = studyEndTime;
    }

    public Integer getStudyTimeConfig() {
        return studyTimeConfig;
    }

    public void setStudyTimeConfig(Integer studyTimeConfig) {
        this.studyTimeConfig = studyTimeConfig;
    }

    public String getTeachers() {
        return teachers;
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }
}
