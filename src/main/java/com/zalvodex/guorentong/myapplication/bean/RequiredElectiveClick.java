package com.zalvodex.guorentong.myapplication.bean;

import java.io.Serializable;
import java.util.List;

/** An option of a picker list (course module, topic filter, diary category). */
public class RequiredElectiveClick implements Serializable {
    public String types;
    public String str;
    public String courseOrModuleType;
    public DiaryType diaryType;
    public List<DiaryType> diaryTypeList;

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
}
