package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/**
 * A year's study-hour summary: total hours and credits and the hours per study category.
 */
public class StudyRecordResponseBean {
    private final Integer totalHour;
    private final Integer totalScore;
    private final List<StudyRecordResponseRecord> records;

    public StudyRecordResponseBean(Integer totalHour, Integer totalScore, List<StudyRecordResponseRecord> records) {
        this.totalHour = totalHour;
        this.totalScore = totalScore;
        this.records = records;
    }

    public Integer getTotalHour() {
        return totalHour;
    }

    public Integer getTotalScore() {
        return totalScore;
    }

    public List<StudyRecordResponseRecord> getRecords() {
        return records;
    }
}
