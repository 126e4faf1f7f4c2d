/*
 * Holds a stage's name, state text, time range, segment id, flag, type and list of
 * ExaminationContent, and flattens them into a Parcel and back. writeToParcel and the protected
 * Parcel constructor must agree field by field on order and type, and CREATOR is the entry point
 * the framework uses to rebuild single instances and arrays. The list starts as an empty ArrayList
 * for the no-argument constructor. Whatever the parcel yields replaces it, and that can be null.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One stage of a project with its task items. Passed between screens as a Parcelable (extra
 * "projectStage", list extra "allStage").
 */
public class ProjectStage implements Parcelable {
    public String name;
    public String progressState;
    public long startTime;
    public long endTime;
    public long segmentId;
    public int getFlag;
    public String type;
    /**
     * Starts empty so a fresh stage can be iterated at once; setExaminationContentList or
     * unparceling may still replace it with null.
     */
    public List<ExaminationContent> examinationContentList = new ArrayList<>();

    public ProjectStage() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProgressState() {
        return progressState;
    }

    public void setProgressState(String progressState) {
        this.progressState = progressState;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(long segmentId) {
        this.segmentId = segmentId;
    }

    /**
     * Because the field itself is named getFlag, the accessors become getGetFlag and setGetFlag;
     * renaming the field means renaming both.
     */
    public int getGetFlag() {
        return getFlag;
    }

    public void setGetFlag(int getFlag) {
        this.getFlag = getFlag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ExaminationContent> getExaminationContentList() {
        return examinationContentList;
    }

    public void setExaminationContentList(List<ExaminationContent> examinationContentList) {
        this.examinationContentList = examinationContentList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so the content mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as ProjectStage(Parcel).
        dest.writeString(name);
        dest.writeString(progressState);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(segmentId);
        dest.writeInt(getFlag);
        dest.writeString(type);
        // writeTypedList writes the size and then each element through ExaminationContent's own
        // writeToParcel; a null list is written as a size of -1.
        dest.writeTypedList(examinationContentList);
    }

    /**
     * Reads three strings and longs in the exact sequence written above. A field added in only one
     * of the two methods shifts every later read onto the wrong bytes.
     */
    protected ProjectStage(Parcel in) {
        name = in.readString();
        progressState = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        segmentId = in.readLong();
        getFlag = in.readInt();
        type = in.readString();
        // createTypedArrayList returns null for a list written as null, so after unparceling the
        // list may be null instead of the empty default.
        examinationContentList = in.createTypedArrayList(ExaminationContent.CREATOR);
    }

    public static final Creator<ProjectStage> CREATOR = new Creator<ProjectStage>() {
        @Override
        public ProjectStage createFromParcel(Parcel source) {
            return new ProjectStage(source);
        }

        @Override
        public ProjectStage[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new ProjectStage[size];
        }
    };
}
