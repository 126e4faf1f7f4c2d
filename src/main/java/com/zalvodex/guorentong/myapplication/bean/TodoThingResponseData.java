/*
 * Bean of four text fields. They match the like-named content, hyperlink, id and urlName of
 * SystemMessageListResponseData, but this bean has no createTime or readFlag. Every field may be
 * null until set.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class TodoThingResponseData {
    public String content;
    public String hyperlink;
    public String id;
    public String urlName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHyperlink() {
        return hyperlink;
    }

    public void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }
}
