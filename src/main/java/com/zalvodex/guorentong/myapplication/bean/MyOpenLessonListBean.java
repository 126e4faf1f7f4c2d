/*
 * One page of the user's open lessons: data lists the lessons and page.totalCount counts them as a
 * String. Each DataBean holds a course id, name, image, organisation, teachers and three int
 * codes: auditState, publishState and state. DataBean is Parcelable, and writeToParcel and CREATOR
 * use the same fixed order of ints and strings. Parcel stores no field names, so adding, removing
 * or reordering a field must change both methods together, or later values land in the wrong
 * fields.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.BaseResponse;
import java.util.List;

public class MyOpenLessonListBean extends BaseResponse {
    public List<DataBean> data;
    public PageBean page;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /** Parcelable: the open-class study page hands it on to its detail fragment. */
    public static class DataBean implements Parcelable {
        /**
         * Primitive codes read 0 when the response omits them, so a missing value and a value of 0
         * look the same.
         */
        public int auditState;
        public String courseId;
        public String imagePath;
        public String openCourseName;
        public String orgName;
        public int publishState;
        public int state;
        public String teachers;

        /**
         * Rebuilds a DataBean through the no-arg constructor and its public fields. The read order
         * of one int, four strings, two ints and one string matches writeToParcel. For example,
         * reading state before publishState would swap those two codes.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                DataBean bean = new DataBean();
                bean.auditState = in.readInt();
                // readString returns null for a string that was written as null, so null fields
                // survive the round trip.
                bean.courseId = in.readString();
                bean.imagePath = in.readString();
                bean.openCourseName = in.readString();
                bean.orgName = in.readString();
                bean.publishState = in.readInt();
                bean.state = in.readInt();
                bean.teachers = in.readString();
                return bean;
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * flags is unused. Every field is written, including null strings, which writeString
         * accepts.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(auditState);
            dest.writeString(courseId);
            dest.writeString(imagePath);
            dest.writeString(openCourseName);
            dest.writeString(orgName);
            dest.writeInt(publishState);
            dest.writeInt(state);
            dest.writeString(teachers);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the contents bitmask is 0.
            return 0;
        }

        public int getAuditState() {
            return auditState;
        }

        public void setAuditState(int auditState) {
            this.auditState = auditState;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getOpenCourseName() {
            return openCourseName;
        }

        public void setOpenCourseName(String openCourseName) {
            this.openCourseName = openCourseName;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public int getPublishState() {
            return publishState;
        }

        public void setPublishState(int publishState) {
            this.publishState = publishState;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getTeachers() {
            return teachers;
        }

        public void setTeachers(String teachers) {
            this.teachers = teachers;
        }
    }

    /**
     * totalCount is text, so parse it before comparing it with the number of loaded items. A null
     * or non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    public static class PageBean {
        public String totalCount;

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }
}
