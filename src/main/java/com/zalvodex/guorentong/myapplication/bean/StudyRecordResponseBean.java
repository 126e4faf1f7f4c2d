package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

import app.api.BaseResponse;

/**
 * A year's study-hour summary: total hours and credits and the hours per study category, built by
 * the client from two answers (so it is a successful result).
 */
public class StudyRecordResponseBean extends BaseResponse {
    private final Integer totalHour;
    private final Integer totalScore;
    private final List<StudyRecordResponseRecord> records;

    public StudyRecordResponseBean(Integer totalHour, Integer totalScore, List<StudyRecordResponseRecord> records) {
        this.totalHour = totalHour;
        this.totalScore = totalScore;
        this.records = records;
        this.success = true;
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
