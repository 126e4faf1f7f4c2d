package com.zalvodex.guorentong.myapplication.bean;

/** The state a clock-in reached (posted with event 44/45): clock-in id and state. */
public class ClockInStateBean {
    public String id;
    public int state;

    public ClockInStateBean(String id, int state) {
        this.id = id;
        this.state = state;
    }

    public String getId() { return id; }
    public int getState() { return state; }
}
