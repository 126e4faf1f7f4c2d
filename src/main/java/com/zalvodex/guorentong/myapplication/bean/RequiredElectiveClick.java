/*
 * Carries one picker option between screens as a Serializable: a label and type strings, an
 * optional diary category with its list, a required or elective code and course module data. Java
 * serialization writes every referenced object. Request_Course_Module implements Serializable, but
 * any DiaryType or list stored here must also be serializable, or writing the object fails with
 * NotSerializableException.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.io.Serializable;
import java.util.List;

/** An option of a picker list (course module, topic filter, diary category). */
public class RequiredElectiveClick implements Serializable {
    public String types;
    public String str;
    public String courseOrModuleType;
    public DiaryType diaryType;
    /**
     * Typed as the List interface, so the concrete list placed here, such as an ArrayList, must
     * itself be serializable.
     */
    public List<DiaryType> diaryTypeList;
    /** "1" required courses, "2" elective courses. */
    public String compulsoryOrElective;
    /**
     * The single chosen module, while list holds all modules on offer; the two are set
     * independently and nothing here keeps them consistent.
     */
    public Request_Course_Module request_Course_Module;
    /** The course modules offered by a module picker. */
    public List<Request_Course_Module> list;

    public String getTypes() { return types; }
    public void setTypes(String types) { this.types = types; }
    public String getStr() { return str; }
    public void setStr(String str) { this.str = str; }
    public String getCourseOrModuleType() { return courseOrModuleType; }
    public void setCourseOrModuleType(String courseOrModuleType) { this.courseOrModuleType = courseOrModuleType; }
    public DiaryType getDiaryType() { return diaryType; }
    public void setDiaryType(DiaryType diaryType) { this.diaryType = diaryType; }
    public List<DiaryType> getDiaryTypeList() { return diaryTypeList; }
    public void setDiaryTypeList(List<DiaryType> diaryTypeList) { this.diaryTypeList = diaryTypeList; }
    public String getCompulsoryOrElective() { return compulsoryOrElective; }
    public void setCompulsoryOrElective(String compulsoryOrElective) { this.compulsoryOrElective = compulsoryOrElective; }
    public Request_Course_Module getRequest_Course_Module() { return request_Course_Module; }
    public void setRequest_Course_Module(Request_Course_Module request_Course_Module) { this.request_Course_Module = request_Course_Module; }
    public List<Request_Course_Module> getList() { return list; }
    public void setList(List<Request_Course_Module> list) { this.list = list; }
}
