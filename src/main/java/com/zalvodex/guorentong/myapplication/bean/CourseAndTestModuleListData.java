/*
 * A module as an id and a name, with plain accessors and no checks.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class CourseAndTestModuleListData {
    public String id;
    public String name;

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
}
