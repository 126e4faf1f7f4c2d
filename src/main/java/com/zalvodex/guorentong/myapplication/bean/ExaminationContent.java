/*
 * Describes one entry on a page whose section titles all start with DEFAULT, holding its ids,
 * numeric type code, title, study state and progress fields. Three switch methods turn the type
 * code, and for one of them the study state, into a drawable resource or a section title, so a new
 * type code needs a case in each. Instances pass between Android components through a Parcel,
 * where writeToParcel and the Parcel constructor must handle the same fields in the same order.
 * That Parcel order is not the argument order of the main constructor.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvodex.guorentong.myapplication.R;

public class ExaminationContent implements Parcelable{

    /**
     * Each section title is this shared prefix followed by a hyphen and a section name;
     * getModelTile returns one of these strings for the entry's type.
     */
    public static final String DEFAULT = "我的课堂";
    public static final String RequiredCourse = "我的课堂-必修课";
    public static final String ElectiveCourse = "我的课堂-选修课";
    public static final String CommunicationDiscuss = "我的课堂-交流研讨";
    public static final String HomeWork = "我的课堂-作业";
    public static final String ResearchResults = "我的课堂-研修成果";
    public static final String Examination = "我的课堂-试卷";
    public static final String OfflineActivity = "我的课堂-线下活动";
    public static final String ResearchShare = "我的课堂-资源共享";
    public static final String Journal = "我的课堂-日志";
    public static final String Live = "我的课堂-直播课";
    public static final String CourseAndTest = "我的课堂-课程与测验";

    //完成状态
    public static final String studyState_finish = "0";
    //未完成
    public static final String studyState_no_finish = "1";
    //未学习
    public static final String studyState_no_study = "2";

    // 必修课
    public static final String RequiredCourse_Type = "1";
    // 选修课
    public static final String ElectiveCourse_Type = "2";
    // 交流研讨
    public static final String CommunicationDiscuss_Type = "3";
    // 作业
    public static final String HomeWork_Type = "4";
    // 研修成果
    public static final String ResearchResults_Type = "5";
    // 试卷
    public static final String Examination_Type = "6";
    // 线下活动
    public static final String OfflineActivity_Type = "7";
    // 资源共享
    public static final String ResearchShare_Type = "8";
    // 日志
    public static final String Journal_Type = "9";
    // 直播课
    public static final String Live_Type = "10";
    // 课程与测验
    public static final String CourseAndTest_Type = "11";

    public long id;
    public long segmentId; //当前segmentId
    public String assessNumTimes; //必修课：项目考核等级
    public String chooseNumTimes; //选修课：选修课数
    public String userHour;  //必修课：所填学时
    public String userScore;   //必修课：项目考核得分
    public long userPercentage;  // 当前学习进度
    //type 1 必修课 2 选修课 3 交流研讨 4 作业 5 研修成果 6 试卷 7 线下活动 8 资源共享 9 日志 10 直播课 11 课程与测验
    public String type;
    public String title;
    public String studyState;  //课程状态 0 完成 1 未完成 2 未开始学习
    public int checkAssessment;  //控制考核等级和学分的显示，0代表没有，1代表有

    /**
     * Argument order differs from the Parcel order: type and title come third and fourth, and
     * studyState comes before userScore. Because many adjacent parameters are Strings, a swapped
     * argument still compiles; passing title before type, for example, makes the switch methods
     * treat the title as the type code and fall to their default branches.
     */
    public ExaminationContent(long id, long segmentId, String type, String title , String assessNumTimes,
                              String chooseNumTimes, String userHour, long userPercentage, String studyState, String userScore, int checkAssessment) {
        this.id = id;
        this.segmentId = segmentId;
        this.type = type;
        this.title = title;
        this.assessNumTimes = assessNumTimes;
        this.chooseNumTimes = chooseNumTimes;
        this.userHour = userHour;
        this.userPercentage = userPercentage;
        this.studyState = studyState;
        this.userScore = userScore;
        this.checkAssessment = checkAssessment;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(long segmentId) {
        this.segmentId = segmentId;
    }

    public String getAssessNumTimes() {
        return assessNumTimes;
    }

    public void setAssessNumTimes(String assessNumTimes) {
        this.assessNumTimes = assessNumTimes;
    }

    public String getChooseNumTimes() {
        return chooseNumTimes;
    }

    public void setChooseNumTimes(String chooseNumTimes) {
        this.chooseNumTimes = chooseNumTimes;
    }

    public String getUserHour() {
        return userHour;
    }

    public void setUserHour(String userHour) {
        this.userHour = userHour;
    }

    public long getUserPercentage() {
        return userPercentage;
    }

    public void setUserPercentage(long userPercentage) {
        this.userPercentage = userPercentage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStudyState() {
        return studyState;
    }

    public void setStudyState(String studyState) {
        this.studyState = studyState;
    }

    public int getCheckAssessment() {
        return checkAssessment;
    }

    public void setCheckAssessment(int checkAssessment) {
        this.checkAssessment = checkAssessment;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    //按类型选取图标，未开始学习时使用 prevent_ 图标
    public int getImageBackGroundResource(){
        // A switch on a String calls type.hashCode(), so a null type throws NullPointerException
        // here, and the same holds for the other two switch methods. The default label shares the
        // required-course body, so required course, course-and-test and any unknown code all get
        // the required-course icon. Each branch picks the prevent_ variant only when studyState
        // equals "2"; for example, type "4" with state "1" gives the normal homework icon.
        switch (type){
            case RequiredCourse_Type:
            case CourseAndTest_Type:
            default:
                if (studyState_no_study.equals(studyState)){
                    return R.drawable.prevent_projectpage_icon_requiredcourse_default2x;
                }else {
                    return R.drawable.projectpage_icon_requiredcourse_default2x;
                }
            case ElectiveCourse_Type:
                if (studyState_no_study.equals(studyState)){
                    return R.drawable.prevent_projectpage_icon_electivecourse_default2x;
                }else{
                    return R.drawable.projectpage_icon_electivecourse_default2x;
                }
            case CommunicationDiscuss_Type:
                if (studyState_no_study.equals(studyState)){
                    return R.drawable.prevent_projectpage_icon_discussion_default2x;
                }else{
                    return R.drawable.projectpage_icon_discussion_default2x;
                }
            case HomeWork_Type:
                if (studyState_no_study.equals(studyState)){
                    return R.drawable.prevent_projectpage_icon_homework_default2x;
                }else{
                    return R.drawable.projectpage_icon_homework_default2x;
                }
            case ResearchResults_Type:
                if (studyState_no_study.equals(studyState)){
                    return R.drawable.prevent_projectpage_icon_research_default2x;
                }else{
                    return R.drawable.projectpage_icon_research_default2x;
                }
            case Examination_Type:
                if (studyState_no_study.equals(studyState)){
                    return R.drawable.prevent_projectpage_icon_paper_default2x;
                }else{
                    return R.drawable.projectpage_icon_paper_default2x;
                }
            case OfflineActivity_Type:
                if (studyState_no_study.equals(studyState)){
                    return R.drawable.prevent_projectpage_icon_offline_default2x;
                }else{
                    return R.drawable.projectpage_icon_offline_default2x;
                }
            case ResearchShare_Type:
                if (studyState_no_study.equals(studyState)){
                    return R.drawable.prevent_projectpage_icon_resourceshare_default2x;
                }else{
                    return R.drawable.projectpage_icon_resourceshare_default2x;
                }
            case Journal_Type:
                if (studyState_no_study.equals(studyState)){
                    return R.drawable.prevent_projectpage_icon_log_default2x;
                }else{
                    return R.drawable.projectpage_icon_log_default2x;
                }
            // The live type uses live_icon_default for not yet studied and live_icon otherwise,
            // instead of a prevent_ pair.
            case Live_Type:
                if (studyState_no_study.equals(studyState)){
                    return R.drawable.live_icon_default;
                }else{
                    return R.drawable.live_icon;
                }
        }
    }

    //按类型选取对应的图标
    public int getImageBackGroundResources(){
        // Uses the same type-to-icon mapping as getImageBackGroundResource but ignores studyState
        // and always returns the plain variant; unknown codes again reach the required-course icon
        // through the shared default.
        switch (type){
            case RequiredCourse_Type:
            case CourseAndTest_Type:
            default:
                return R.drawable.projectpage_icon_requiredcourse;
            case ElectiveCourse_Type:
                return R.drawable.projectpage_icon_electivecourse;
            case CommunicationDiscuss_Type:
                return R.drawable.projectpage_icon_discussion;
            case HomeWork_Type:
                return R.drawable.projectpage_icon_homework;
            case ResearchResults_Type:
                return R.drawable.projectpage_icon_research;
            case Examination_Type:
                return R.drawable.projectpage_icon_paper;
            case OfflineActivity_Type:
                return R.drawable.projectpage_icon_offline;
            case ResearchShare_Type:
                return R.drawable.projectpage_icon_resourceshare;
            case Journal_Type:
                return R.drawable.projectpage_icon_log;
            case Live_Type:
                return R.drawable.live_lesson_icon;
        }
    }

    public String getModelTile(){
        // Unlike the icon lookups, default here is a separate branch: an unknown code returns
        // DEFAULT, the bare prefix, while course-and-test ("11") returns the required-course
        // title.
        switch (type){
            case RequiredCourse_Type:
            case CourseAndTest_Type:
                return RequiredCourse;
            case ElectiveCourse_Type:
                return ElectiveCourse;
            case CommunicationDiscuss_Type:
                return CommunicationDiscuss;
            case HomeWork_Type:
                return HomeWork;
            case ResearchResults_Type:
                return ResearchResults;
            case Examination_Type:
                return Examination;
            case OfflineActivity_Type:
                return OfflineActivity;
            case ResearchShare_Type:
                return ResearchShare;
            case Journal_Type:
                return Journal;
            case Live_Type:
                return Live;
            default:
                return DEFAULT;
        }
    }


    @Override
    public String toString() {
        // Prints every field for debugging; null strings appear as the text "null", so building
        // the string does not fail on an unset field.
        return "ExaminationContent{" +
                "id=" + id +
                ", segmentId=" + segmentId +
                ", assessNumTimes=" + assessNumTimes +
                ", chooseNumTimes=" + chooseNumTimes +
                ", userHour=" + userHour +
                ", userScore=" + userScore +
                ", userPercentage=" + userPercentage +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", studyState='" + studyState + '\'' +
                ", checkAssessment='" + checkAssessment + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format, and the Parcel constructor reads it back in exactly
        // this order. Adding, removing or reordering a field must be done in both places, or
        // values shift into the wrong fields; for instance, dropping the writeString for userScore
        // would make readLong consume string data as userPercentage.
        dest.writeLong(this.id);
        dest.writeLong(this.segmentId);
        dest.writeString(this.assessNumTimes);
        dest.writeString(this.chooseNumTimes);
        dest.writeString(this.userHour);
        dest.writeString(this.userScore);
        dest.writeLong(this.userPercentage);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.studyState);
        dest.writeInt(this.checkAssessment);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; strings that were written as
     * null come back as null.
     */
    public ExaminationContent(Parcel in) {
        this.id = in.readLong();
        this.segmentId = in.readLong();
        this.assessNumTimes = in.readString();
        this.chooseNumTimes = in.readString();
        this.userHour = in.readString();
        this.userScore = in.readString();
        this.userPercentage = in.readLong();
        this.type = in.readString();
        this.title = in.readString();
        this.studyState = in.readString();
        this.checkAssessment = in.readInt();
    }

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds an entry, for
     * example from an Intent extra or a Bundle; newArray returns an array of nulls for the
     * framework to fill.
     */
    public static final Parcelable.Creator<ExaminationContent> CREATOR = new Parcelable.Creator<ExaminationContent>() {
        @Override
        public ExaminationContent createFromParcel(Parcel source) {
            return new ExaminationContent(source);
        }

        @Override
        public ExaminationContent[] newArray(int size) {
            return new ExaminationContent[size];
        }
    };
}
