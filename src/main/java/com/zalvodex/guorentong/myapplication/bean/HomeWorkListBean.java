/*
 * Holds one paged list response: a result code and success flag, paging figures, an extra object
 * with a single long named now, and the list of entries. The outer class, PageBean and ExtraBean
 * only store public fields with matching accessors and contain no logic. Only DataBean implements
 * Parcelable, so single entries, not the whole response, can be passed between Android components.
 * DataBean's writeToParcel and its Parcel constructor share one field order, and the two must stay
 * in step.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeWorkListBean {

    /**
     * resultCode and success are separate fields, and no code here derives one from the other or
     * checks that they agree.
     */
    public int resultCode;
    public boolean success;
    public PageBean page;
    public ExtraBean extra;
    /**
     * Stays null unless something sets it, and getData returns this same list object, so changes
     * made through the getter affect this instance.
     */
    public List<DataBean> data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class PageBean {

        public int pageSize;
        /**
         * This is a String while pageSize is an int, so a caller computing a page count must parse
         * it first; for example, pageSize 10 and totalCount "25" give three pages only after
         * Integer.parseInt and rounding up.
         */
        public String totalCount;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }

    public static class ExtraBean {

        public long now;

        public long getNow() {
            return now;
        }

        public void setNow(long now) {
            this.now = now;
        }
    }

    /**
     * Implements Parcelable so entries can be placed in an Intent or a Bundle. No field is
     * validated, and numeric fields stay 0 when they are never set.
     */
    public static class DataBean implements Parcelable {

        public String id;
        public String examResourceId;
        public String name;
        public long startTime;
        public long endTime;
        public int score;
        public long submitTime;
        public long readTime;
        public String backReason;
        public double lastScore;
        public int btnDisplay;
        public int resitState;
        public long segmentStartTime;
        public long segmentEndTime;
        public int resitProgress;
        public int examType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getExamResourceId() {
            return examResourceId;
        }

        public void setExamResourceId(String examResourceId) {
            this.examResourceId = examResourceId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public long getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(long submitTime) {
            this.submitTime = submitTime;
        }

        public long getReadTime() {
            return readTime;
        }

        public void setReadTime(long readTime) {
            this.readTime = readTime;
        }

        public String getBackReason() {
            return backReason;
        }

        public void setBackReason(String backReason) {
            this.backReason = backReason;
        }

        public double getLastScore() {
            return lastScore;
        }

        public void setLastScore(double lastScore) {
            this.lastScore = lastScore;
        }

        public int getBtnDisplay() {
            return btnDisplay;
        }

        public void setBtnDisplay(int btnDisplay) {
            this.btnDisplay = btnDisplay;
        }

        public int getResitState() {
            return resitState;
        }

        public void setResitState(int resitState) {
            this.resitState = resitState;
        }

        public long getSegmentStartTime() {
            return segmentStartTime;
        }

        public void setSegmentStartTime(long segmentStartTime) {
            this.segmentStartTime = segmentStartTime;
        }

        public long getSegmentEndTime() {
            return segmentEndTime;
        }

        public void setSegmentEndTime(long segmentEndTime) {
            this.segmentEndTime = segmentEndTime;
        }

        public int getResitProgress() {
            return resitProgress;
        }

        public void setResitProgress(int resitProgress) {
            this.resitProgress = resitProgress;
        }

        public int getExamType() {
            return examType;
        }

        public void setExamType(int examType) {
            this.examType = examType;
        }

        /**
         * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so
         * this empty one keeps new DataBean() available and leaves every field at its default,
         * null or 0.
         */
        public DataBean() {
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Writes sixteen values of mixed types (strings, longs, ints and one double). The
            // Parcel constructor below must read the same types in the same sequence; a mismatch
            // does not throw but misreads every later field.
            parcel.writeString(this.id);
            parcel.writeString(this.examResourceId);
            parcel.writeString(this.name);
            parcel.writeLong(this.startTime);
            parcel.writeLong(this.endTime);
            parcel.writeInt(this.score);
            parcel.writeLong(this.submitTime);
            parcel.writeLong(this.readTime);
            parcel.writeString(this.backReason);
            parcel.writeDouble(this.lastScore);
            parcel.writeInt(this.btnDisplay);
            parcel.writeInt(this.resitState);
            parcel.writeLong(this.segmentStartTime);
            parcel.writeLong(this.segmentEndTime);
            parcel.writeInt(this.resitProgress);
            parcel.writeInt(this.examType);
        }

        /**
         * Mirrors writeToParcel step by step; for example, lastScore is read with readDouble right
         * after backReason, matching the writeDouble at the same position.
         */
        public DataBean(Parcel in) {
            this.id = in.readString();
            this.examResourceId = in.readString();
            this.name = in.readString();
            this.startTime = in.readLong();
            this.endTime = in.readLong();
            this.score = in.readInt();
            this.submitTime = in.readLong();
            this.readTime = in.readLong();
            this.backReason = in.readString();
            this.lastScore = in.readDouble();
            this.btnDisplay = in.readInt();
            this.resitState = in.readInt();
            this.segmentStartTime = in.readLong();
            this.segmentEndTime = in.readLong();
            this.resitProgress = in.readInt();
            this.examType = in.readInt();
        }

        /**
         * Android finds this field by its exact name when rebuilding entries, for example through
         * getParcelableArrayList; newArray returns an array of nulls for the framework to fill.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
