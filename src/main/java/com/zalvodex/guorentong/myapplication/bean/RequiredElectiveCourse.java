/*
 * Describes one course entry: text fields, a progress value, a list of teacher names, an optional
 * nested ExaminationContent and several integer settings. It implements Parcelable so it can cross
 * component boundaries. It can be built empty, from eleven values or from a Parcel. writeToParcel
 * and the Parcel constructor must keep the same field sequence because the Parcel stores values by
 * position only.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RequiredElectiveCourse implements Parcelable{
    public String id;
    public String name;
    public String durationTxt;
    public ExaminationContent examinationContent;
    public double progress;
    public String logoPath;
    public int thirdPlatform;
    public int thirdCourse;
    /**
     * Starts as an empty list, so a freshly built object does not return null here. The setter,
     * the eleven-argument constructor and unparcelling can all replace it with null.
     */
    public List<String> teacherNameList = new ArrayList<>();
    public int coursewareType;
    public int coursewareCode;
    public String coursewareAddress;
    public RequiredElectiveCourse() {
    }

    public String getCoursewareAddress() {
        return coursewareAddress;
    }

    public void setCoursewareAddress(String coursewareAddress) {
        this.coursewareAddress = coursewareAddress;
    }

    public int getCoursewareCode() {
        return coursewareCode;
    }

    public void setCoursewareCode(int coursewareCode) {
        this.coursewareCode = coursewareCode;
    }

    public int getCoursewareType() {
        return coursewareType;
    }

    public void setCoursewareType(int coursewareType) {
        this.coursewareType = coursewareType;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public int getThirdPlatform() {
        return thirdPlatform;
    }

    public void setThirdPlatform(int thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
    }

    public int getThirdCourse() {
        return thirdCourse;
    }

    public void setThirdCourse(int thirdCourse) {
        this.thirdCourse = thirdCourse;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDurationTxt() {
        return durationTxt;
    }

    public void setDurationTxt(String durationTxt) {
        this.durationTxt = durationTxt;
    }

    public ExaminationContent getExaminationContent() {
        return examinationContent;
    }

    public void setExaminationContent(ExaminationContent examinationContent) {
        this.examinationContent = examinationContent;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public List<String> getTeacherNameList() {
        return teacherNameList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to the caller's list show up here
     * and the reverse.
     */
    public void setTeacherNameList(List<String> teacherNameList) {
        this.teacherNameList = teacherNameList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sequence: four Strings, the nested bean, a double, two ints, the name list, two ints and a
     * final String. The Parcel constructor consumes values in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.durationTxt);
        dest.writeString(this.logoPath);
        // Written after logoPath even though examinationContent is declared before it; the Parcel
        // constructor mirrors this order. A null examinationContent is written as a null marker
        // and reads back as null.
        dest.writeParcelable(this.examinationContent, flags);
        dest.writeDouble(this.progress);
        dest.writeInt(this.thirdPlatform);
        dest.writeInt(this.thirdCourse);
        // writeStringList writes the size and then each element; a null list is written with size
        // -1.
        dest.writeStringList(this.teacherNameList);
        dest.writeInt(this.coursewareType);
        dest.writeInt(this.coursewareCode);
        dest.writeString(this.coursewareAddress);
    }

    /**
     * Sets every field except examinationContent, which stays null. teacherNameList takes the
     * caller's reference as given.
     */
    public RequiredElectiveCourse(String id, String name, String durationTxt, double progress, List<String> teacherNameList,
                                  String logoPath, int thirdPlatform, int thirdCourse, int coursewareType, int coursewareCode, String coursewareAddress) {
        this.id = id;
        this.name = name;
        this.durationTxt = durationTxt;
        this.progress = progress;
        this.teacherNameList = teacherNameList;
        this.logoPath = logoPath;
        this.thirdPlatform = thirdPlatform;
        this.thirdCourse = thirdCourse;
        this.coursewareType = coursewareType;
        this.coursewareCode = coursewareCode;
        this.coursewareAddress = coursewareAddress;
    }

    /**
     * Reads fields in exactly the writeToParcel order. For example, moving the readDouble for
     * progress ahead of the readParcelable would treat the examinationContent data as a double and
     * misalign every field after it.
     */
    public RequiredElectiveCourse(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.durationTxt = in.readString();
        this.logoPath = in.readString();
        this.examinationContent = in.readParcelable(ExaminationContent.class.getClassLoader());
        this.progress = in.readDouble();
        this.thirdPlatform = in.readInt();
        this.thirdCourse = in.readInt();
        // Builds a new ArrayList from the stored strings, or returns null when a null list was
        // written.
        this.teacherNameList = in.createStringArrayList();
        this.coursewareType = in.readInt();
        this.coursewareCode = in.readInt();
        this.coursewareAddress = in.readString();
    }

    /**
     * Required by the Parcelable contract under this exact name; it rebuilds instances through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<RequiredElectiveCourse> CREATOR = new Parcelable.Creator<RequiredElectiveCourse>() {
        @Override
        public RequiredElectiveCourse createFromParcel(Parcel source) {
            return new RequiredElectiveCourse(source);
        }

        @Override
        public RequiredElectiveCourse[] newArray(int size) {
            return new RequiredElectiveCourse[size];
        }
    };
}
