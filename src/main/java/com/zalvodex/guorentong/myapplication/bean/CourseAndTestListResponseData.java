package com.zalvodex.guorentong.myapplication.bean;

public class CourseAndTestListResponseData {
    public CourseAndTestListItem item;

    public CourseAndTestListItem getItem() {
        return item;
    }

    public void setItem(CourseAndTestListItem item) {
        this.item = item;
    }
}
