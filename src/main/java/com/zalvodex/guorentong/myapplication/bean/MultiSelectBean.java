/*
 * An id and name paired with a selected flag that setSelected toggles. The flag starts false
 * because boolean fields default to false.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class MultiSelectBean {
    public String id;
    public String name;
    public boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
