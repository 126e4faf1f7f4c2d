/*
 * Response whose data.course holds a course's publish, validity and study-time state as primitive
 * ints and one long. The inner CourseBean is Parcelable: writeToParcel writes its seven fields in
 * a fixed order and CREATOR reads them back in exactly that order, so the two lists must change
 * together. Because the fields are primitives, a value the parser leaves unset stays 0 rather than
 * null, unlike the boxed fields of LessonDetailStateCourse.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.BaseResponse;

public class LessonStateBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public CourseBean course;

        public CourseBean getCourse() {
            return course;
        }

        public void setCourse(CourseBean course) {
            this.course = course;
        }

        /** Parcelable: the open-class study page hands it on to its detail fragment. */
        public static class CourseBean implements Parcelable {
            /**
             * Primitive ints, so a missing state and a state of 0 cannot be told apart.
             */
            public int publishState;
            public int validityState;
            public int parentPublishState;
            public int studyTimeState;
            public int studyTimeConfig;
            public long studyEndTime;
            public int remainDay;

            /**
             * Rebuilds a CourseBean field by field. Parcel carries no field names, so this read
             * order must mirror writeToParcel exactly. For example, reading the long before
             * studyTimeConfig would shift every later value into the wrong field.
             */
            public static final Creator<CourseBean> CREATOR = new Creator<CourseBean>() {
                @Override
                public CourseBean createFromParcel(Parcel in) {
                    // Uses the implicit no-arg constructor and then assigns public fields
                    // directly. Only publishState has a setter, so the fields cannot all be filled
                    // through setters.
                    CourseBean bean = new CourseBean();
                    bean.publishState = in.readInt();
                    bean.validityState = in.readInt();
                    bean.parentPublishState = in.readInt();
                    bean.studyTimeState = in.readInt();
                    bean.studyTimeConfig = in.readInt();
                    bean.studyEndTime = in.readLong();
                    bean.remainDay = in.readInt();
                    return bean;
                }

                @Override
                public CourseBean[] newArray(int size) {
                    return new CourseBean[size];
                }
            };

            /**
             * flags is ignored. Values go out as five ints, the long studyEndTime, then remainDay
             * as a sixth int, and CREATOR reads them in that same order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(publishState);
                dest.writeInt(validityState);
                dest.writeInt(parentPublishState);
                dest.writeInt(studyTimeState);
                dest.writeInt(studyTimeConfig);
                dest.writeLong(studyEndTime);
                dest.writeInt(remainDay);
            }

            @Override
            public int describeContents() {
                // No file descriptors are written, so the contents bitmask is 0.
                return 0;
            }

            public int getValidityState() {
                return validityState;
            }

            public int getParentPublishState() {
                return parentPublishState;
            }

            public int getStudyTimeState() {
                return studyTimeState;
            }

            public int getStudyTimeConfig() {
                return studyTimeConfig;
            }

            public long getStudyEndTime() {
                return studyEndTime;
            }

            public int getRemainDay() {
                return remainDay;
            }

            public int getPublishState() {
                return publishState;
            }

            public void setPublishState(int publishState) {
                this.publishState = publishState;
            }
        }
    }
}
