package com.zalvodex.guorentong.myapplication.bean;

public class ExamTodoV2Bean {
    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
