/*
 * A name and code pair for search lists. The no-argument constructor leaves both null, and the
 * two-argument one sets them together.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class SearchListBean {
    public String name;
    public String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public SearchListBean() {
    }

    public SearchListBean(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
