package com.zalvodex.guorentong.myapplication.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One stage of a project's home page: its segment id, name, dates, type, progress state ("0"
 * open, "1" not started, "2" ended, or a locked state) and the study contents it holds.
 */
public class ProjectStage implements Serializable {
    public long segmentId;
    public String name;
    public String type;
    public String progressState;
    public long startTime;
    public long endTime;
    public List<ExaminationContent> examinationContentList = new ArrayList<>();

    public long getSegmentId() {
        return segmentId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getProgressState() {
        return progressState;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<ExaminationContent> getExaminationContentList() {
        return examinationContentList;
    }

    public void setExaminationContentList(List<ExaminationContent> examinationContentList) {
        this.examinationContentList = examinationContentList;
    }
}
