package com.zalvodex.guorentong.myapplication.bean;

/** A reply draft kept on the device: author account, the reply it answers, text, type and level. */
public class CommentDataBean {
    public String account;
    public String replyId;
    public String content;
    public int type;
    public String level;

    public CommentDataBean(String account, String replyId, String content, int type, String level) {
        this.account = account;
        this.replyId = replyId;
        this.content = content;
        this.type = type;
        this.level = level;
    }
}
