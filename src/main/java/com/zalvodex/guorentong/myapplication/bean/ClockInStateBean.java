package com.zalvodex.guorentong.myapplication.bean;

public class ClockInStateBean {
    public String id;
    public int state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ClockInStateBean() {
    }

    public ClockInStateBean(String id, int state) {
        this.id = id;
        this.state = state;
    }
}
