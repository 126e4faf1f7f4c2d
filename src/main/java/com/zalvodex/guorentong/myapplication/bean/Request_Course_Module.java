/*
 * A course module's numeric id and name. It is Serializable so it can travel inside
 * RequiredElectiveClick as the selected module or as a list entry.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.io.Serializable;

public class Request_Course_Module implements Serializable {
    public long id;
    public String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
