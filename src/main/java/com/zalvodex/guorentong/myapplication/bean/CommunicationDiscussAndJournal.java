/*
 * Exposes public fields with getters but no setters, so values are written straight into the
 * fields; createTime is a primitive long that starts at 0, while replyCount is held as text.
 */
package com.zalvodex.guorentong.myapplication.bean;

/** One row of the older topic/diary boards. */
public class CommunicationDiscussAndJournal {
    public String type;
    public String title;
    public long createTime;
    public String replyCount;
    public String memberName;
    public String categoryName;

    public String getType() { return type; }
    public String getTitle() { return title; }
    public long getCreateTime() { return createTime; }
    public String getReplyCount() { return replyCount; }
    public String getMemberName() { return memberName; }
    public String getCategoryName() { return categoryName; }
}
