package com.zalvodex.guorentong.myapplication.bean;

/**
 * A local draft of a new topic (type 47) or diary (type 44/55): author account, title, content,
 * diary category and the project/segment/item it belongs to.
 */
public class AddCommunicationDataBean {
    public String account;
    public String title;
    public String content;
    public int type;
    public String categoryId;
    public String projectId;
    public String segId;
    public String itemId;

    public AddCommunicationDataBean(String account, String title, String content, int type, String categoryId,
                                    String projectId, String segId, String itemId) {
        this(account, title, content, type, projectId, segId, itemId);
        this.categoryId = categoryId;
    }

    public AddCommunicationDataBean(String account, String title, String content, int type,
                                    String projectId, String segId, String itemId) {
        this.account = account;
        this.title = title;
        this.content = content;
        this.type = type;
        this.projectId = projectId;
        this.segId = segId;
        this.itemId = itemId;
    }
}
