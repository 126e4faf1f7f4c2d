/*
 * Plain bean of an id, a parentId, a name and a level. Its long and int fields read 0 until set,
 * so a 0 id or level may also mean the value was never filled.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class ThreeLevelLinkageBean {
    public long id;
    public long parentId;
    public String name;
    public int level;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
