/*
 * Holds one page of project entries: a list of DataBean records, a PageBean with page size and
 * total count, an integer result code, a success flag and an ExtraBean carrying one long. Every
 * field is public and also has a plain getter and setter, so both routes read and write the same
 * storage. Only DataBean and its two nested state beans implement Parcelable, so a single entry
 * can travel in a Parcel while the outer wrapper, PageBean and ExtraBean cannot. DataBean writes
 * its fields in a fixed sequence in writeToParcel, and its Parcel constructor reads them back in
 * exactly that sequence; each nested state bean does the same with its two fields.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The wrapper is not Parcelable, so only the DataBean entries inside it, singly or as a list, can
 * be written to a Parcel.
 */
public class ProjectTeamListBean {

    /**
     * Has no initializer, so it stays null until assigned; a caller that iterates it has to check
     * for null first because nothing here supplies an empty list.
     */
    public List<DataBean> data;
    public PageBean page;
    /**
     * Until assigned, resultCode is 0 and success is false, so an instance that was never filled
     * reads as an unsuccessful result with code 0.
     */
    public int resultCode;
    public boolean success;
    public ExtraBean extra;

    /**
     * Returns the stored list itself, so adding or removing items through the returned reference
     * changes this object's contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    public PageBean getPage() {
        return page;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    /**
     * Page metadata: pageSize is an int but totalCount is kept as a String, so a caller that needs
     * the count as a number must parse it and handle null or non-numeric text itself.
     */
    public static class PageBean {

        public int pageSize;
        public String totalCount;

        public int getPageSize() {
            return pageSize;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }

    /**
     * Carries only the long ct, which is 0 until assigned.
     */
    public static class ExtraBean {

        public long ct;

        public long getCt() {
            return ct;
        }

        public void setCt(long ct) {
            this.ct = ct;
        }
    }

    /**
     * One project entry. It implements Parcelable so it can be written to a Parcel and rebuilt
     * from one. The Parcel keeps values by position only, with no field names, so the write order
     * in writeToParcel and the read order in the Parcel constructor together form the format.
     */
    public static class DataBean implements Parcelable{

        public int appraiseState;
        public String categoryId;
        public String categoryName;
        public String checkFailReason;
        public String checkFailType;
        public String domain;
        public int faceTeachingEnableState;
        public int ifScore;
        public int isTrainSelf;
        public String logoImage;
        public long now;
        public String orgName;
        public long projectEndTime;
        public String projectId;
        public String projectLevel;
        public String projectName;
        public int projectPeriod;
        /**
         * Both nested objects are parcelled with writeParcelable, so a null value is written as a
         * null marker and comes back as null, not as an empty bean.
         */
        public ProjectProgressStateBean projectProgressState;
        public ProjectPublishStateBean projectPublishState;
        public int projectScore;
        public long projectStartTime;
        public int projectYear;
        public int quoteType;
        public String selId;
        public String subid;
        public String subname;
        public String surveyTargetId;
        public String tccProjectid;
        public int trainMode;
        public String usedWj;
        public String wjxUrl;

        /**
         * These two are declared after every other field, yet they are written to the Parcel
         * between wjxUrl and appraiseState. Position in the Parcel follows writeToParcel, not the
         * declaration order.
         */
        public long studentAppraiseStartTime;
        public long studentAppraiseEndTime;

        public long getStudentAppraiseStartTime() {
            return studentAppraiseStartTime;
        }

        public void setStudentAppraiseStartTime(long studentAppraiseStartTime) {
            this.studentAppraiseStartTime = studentAppraiseStartTime;
        }

        public long getStudentAppraiseEndTime() {
            return studentAppraiseEndTime;
        }

        public void setStudentAppraiseEndTime(long studentAppraiseEndTime) {
            this.studentAppraiseEndTime = studentAppraiseEndTime;
        }

        public int getAppraiseState() {
            return appraiseState;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCheckFailReason() {
            return checkFailReason;
        }

        public String getCheckFailType() {
            return checkFailType;
        }

        public String getDomain() {
            return domain;
        }

        public int getFaceTeachingEnableState() {
            return faceTeachingEnableState;
        }

        public int getIfScore() {
            return ifScore;
        }

        public int getIsTrainSelf() {
            return isTrainSelf;
        }

        public String getLogoImage() {
            return logoImage;
        }

        public long getNow() {
            return now;
        }

        public String getOrgName() {
            return orgName;
        }

        public long getProjectEndTime() {
            return projectEndTime;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getProjectLevel() {
            return projectLevel;
        }

        public String getProjectName() {
            return projectName;
        }

        public int getProjectPeriod() {
            return projectPeriod;
        }

        public ProjectProgressStateBean getProjectProgressState() {
            return projectProgressState;
        }

        public ProjectPublishStateBean getProjectPublishState() {
            return projectPublishState;
        }

        public int getProjectScore() {
            return projectScore;
        }

        public long getProjectStartTime() {
            return projectStartTime;
        }

        public int getProjectYear() {
            return projectYear;
        }

        public int getQuoteType() {
            return quoteType;
        }

        public String getSelId() {
            return selId;
        }

        public String getSubid() {
            return subid;
        }

        public String getSubname() {
            return subname;
        }

        public String getSurveyTargetId() {
            return surveyTargetId;
        }

        public String getTccProjectid() {
            return tccProjectid;
        }

        public int getTrainMode() {
            return trainMode;
        }

        public String getUsedWj() {
            return usedWj;
        }

        public String getWjxUrl() {
            return wjxUrl;
        }

        public void setAppraiseState(int appraiseState) {
            this.appraiseState = appraiseState;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCheckFailReason(String checkFailReason) {
            this.checkFailReason = checkFailReason;
        }

        public void setCheckFailType(String checkFailType) {
            this.checkFailType = checkFailType;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setFaceTeachingEnableState(int faceTeachingEnableState) {
            this.faceTeachingEnableState = faceTeachingEnableState;
        }

        public void setIfScore(int ifScore) {
            this.ifScore = ifScore;
        }

        public void setIsTrainSelf(int isTrainSelf) {
            this.isTrainSelf = isTrainSelf;
        }

        public void setLogoImage(String logoImage) {
            this.logoImage = logoImage;
        }

        public void setNow(long now) {
            this.now = now;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setProjectEndTime(long projectEndTime) {
            this.projectEndTime = projectEndTime;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setProjectLevel(String projectLevel) {
            this.projectLevel = projectLevel;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setProjectPeriod(int projectPeriod) {
            this.projectPeriod = projectPeriod;
        }

        public void setProjectProgressState(ProjectProgressStateBean projectProgressState) {
            this.projectProgressState = projectProgressState;
        }

        public void setProjectPublishState(ProjectPublishStateBean projectPublishState) {
            this.projectPublishState = projectPublishState;
        }

        public void setProjectScore(int projectScore) {
            this.projectScore = projectScore;
        }

        public void setProjectStartTime(long projectStartTime) {
            this.projectStartTime = projectStartTime;
        }

        public void setProjectYear(int projectYear) {
            this.projectYear = projectYear;
        }

        public void setQuoteType(int quoteType) {
            this.quoteType = quoteType;
        }

        public void setSelId(String selId) {
            this.selId = selId;
        }

        public void setSubid(String subid) {
            this.subid = subid;
        }

        public void setSubname(String subname) {
            this.subname = subname;
        }

        public void setSurveyTargetId(String surveyTargetId) {
            this.surveyTargetId = surveyTargetId;
        }

        public void setTccProjectid(String tccProjectid) {
            this.tccProjectid = tccProjectid;
        }

        public void setTrainMode(int trainMode) {
            this.trainMode = trainMode;
        }

        public void setUsedWj(String usedWj) {
            this.usedWj = usedWj;
        }

        public void setWjxUrl(String wjxUrl) {
            this.wjxUrl = wjxUrl;
        }


        /**
         * Lets callers build an empty entry and fill it through setters or the public fields.
         * Every reference field starts null and every number starts at 0.
         */
        public DataBean() {
        }

        /**
         * Returns 0 because no field holds a file descriptor; the nested beans also return 0, so
         * no special content flag applies.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes every field one after another with no names or tags. For example, if the writeInt
         * for projectYear were dropped but the constructor still called readInt there, that
         * readInt would consume the length prefix that writeString put in front of projectLevel.
         * Every later field would then be read from the wrong position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.projectId);
            dest.writeString(this.projectName);
            dest.writeString(this.logoImage);
            dest.writeString(this.categoryId);
            dest.writeString(this.categoryName);
            dest.writeInt(this.projectYear);
            dest.writeString(this.projectLevel);
            dest.writeLong(this.projectStartTime);
            dest.writeLong(this.projectEndTime);
            dest.writeInt(this.trainMode);
            dest.writeInt(this.projectPeriod);
            dest.writeInt(this.projectScore);
            dest.writeString(this.subid);
            dest.writeString(this.subname);
            dest.writeString(this.surveyTargetId);
            dest.writeString(this.tccProjectid);
            dest.writeString(this.wjxUrl);
            dest.writeLong(this.studentAppraiseStartTime);
            dest.writeLong(this.studentAppraiseEndTime);
            dest.writeInt(this.appraiseState);
            dest.writeLong(this.now);
            dest.writeInt(this.ifScore);
            dest.writeString(this.checkFailType);
            dest.writeInt(this.quoteType);
            dest.writeString(this.usedWj);
            dest.writeString(this.orgName);
            // writeParcelable records the nested bean's class name before its contents, which is
            // why the reading side has to supply a class loader that can find that class.
            dest.writeParcelable(this.projectProgressState, flags);
            dest.writeParcelable(this.projectPublishState, flags);
            dest.writeString(this.checkFailReason);
            dest.writeString(this.domain);
            dest.writeString(this.selId);
            // These two ints close the sequence; a new field appended after them here must also be
            // read after isTrainSelf in the constructor.
            dest.writeInt(this.faceTeachingEnableState);
            dest.writeInt(this.isTrainSelf);
        }

        /**
         * Rebuilds an entry by reading values in exactly the order writeToParcel wrote them. Each
         * read consumes the next value, so this sequence and the write sequence must stay in step
         * line for line.
         */
        public DataBean(Parcel in) {
            // readString returns null for a String that was written as null, so null text fields
            // survive the round trip.
            this.projectId = in.readString();
            this.projectName = in.readString();
            this.logoImage = in.readString();
            this.categoryId = in.readString();
            this.categoryName = in.readString();
            this.projectYear = in.readInt();
            this.projectLevel = in.readString();
            this.projectStartTime = in.readLong();
            this.projectEndTime = in.readLong();
            this.trainMode = in.readInt();
            this.projectPeriod = in.readInt();
            this.projectScore = in.readInt();
            this.subid = in.readString();
            this.subname = in.readString();
            this.surveyTargetId = in.readString();
            this.tccProjectid = in.readString();
            this.wjxUrl = in.readString();
            this.studentAppraiseStartTime = in.readLong();
            this.studentAppraiseEndTime = in.readLong();
            this.appraiseState = in.readInt();
            this.now = in.readLong();
            this.ifScore = in.readInt();
            this.checkFailType = in.readString();
            this.quoteType = in.readInt();
            this.usedWj = in.readString();
            this.orgName = in.readString();
            // Passing the nested class's own loader lets readParcelable resolve the class name
            // that writeParcelable stored. A loader that cannot see app classes would fail to
            // locate that class's CREATOR.
            this.projectProgressState = in.readParcelable(ProjectProgressStateBean.class.getClassLoader());
            this.projectPublishState = in.readParcelable(ProjectPublishStateBean.class.getClassLoader());
            this.checkFailReason = in.readString();
            this.domain = in.readString();
            this.selId = in.readString();
            this.faceTeachingEnableState = in.readInt();
            this.isTrainSelf = in.readInt();
        }

        /**
         * The Parcelable contract requires a public static field named CREATOR; the framework
         * finds it by that name and uses it to turn a Parcel back into a DataBean through the
         * Parcel constructor.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * A pair of an int code and a String value held by each DataBean. It is Parcelable itself
         * so DataBean can embed it with writeParcelable.
         */
        public static class ProjectProgressStateBean implements Parcelable{

            public int code;
            public String value;

            public int getCode() {
                return code;
            }

            public String getValue() {
                return value;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public void setValue(String value) {
                this.value = value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes code first, then value; the Parcel constructor reads them in the same
                // order, and swapping either pair would read the string's length prefix as the
                // code.
                dest.writeInt(this.code);
                dest.writeString(this.value);
            }

            /**
             * Leaves code at 0 and value null until set.
             */
            public ProjectProgressStateBean() {
            }

            public ProjectProgressStateBean(Parcel in) {
                this.code = in.readInt();
                this.value = in.readString();
            }

            public static final Parcelable.Creator<ProjectProgressStateBean> CREATOR = new Parcelable.Creator<ProjectProgressStateBean>() {
                @Override
                public ProjectProgressStateBean createFromParcel(Parcel source) {
                    return new ProjectProgressStateBean(source);
                }

                @Override
                public ProjectProgressStateBean[] newArray(int size) {
                    return new ProjectProgressStateBean[size];
                }
            };
        }

        /**
         * Same fields and Parcel order as ProjectProgressStateBean but a separate class, so one
         * cannot stand in for the other, and DataBean reads each through its own class's loader.
         */
        public static class ProjectPublishStateBean implements Parcelable{

            public int code;
            public String value;

            public int getCode() {
                return code;
            }

            public String getValue() {
                return value;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public void setValue(String value) {
                this.value = value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.code);
                dest.writeString(this.value);
            }

            public ProjectPublishStateBean() {
            }

            /**
             * Reads code and then value, matching writeToParcel above.
             */
            public ProjectPublishStateBean(Parcel in) {
                this.code = in.readInt();
                this.value = in.readString();
            }

            public static final Parcelable.Creator<ProjectPublishStateBean> CREATOR = new Parcelable.Creator<ProjectPublishStateBean>() {
                @Override
                public ProjectPublishStateBean createFromParcel(Parcel source) {
                    return new ProjectPublishStateBean(source);
                }

                @Override
                public ProjectPublishStateBean[] newArray(int size) {
                    return new ProjectPublishStateBean[size];
                }
            };
        }


    }
}
