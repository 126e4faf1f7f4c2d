/*
 * Serializable category with a no-arg and an id/name constructor; with no declared
 * serialVersionUID, changing its fields changes the computed one.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.io.Serializable;

/** A diary category: id and name. */
public class DiaryType implements Serializable {
    public String id;
    public String name;

    public DiaryType() {
    }

    public DiaryType(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
