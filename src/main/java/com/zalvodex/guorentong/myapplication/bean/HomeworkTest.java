/*
 * Holds one homework row in public fields, each of which can also be read through a getter. There
 * are no setters, so writes go straight to the fields.
 */
package com.zalvodex.guorentong.myapplication.bean;

/**
 * One homework of the older homework list: paper id, name, times, scores, return reason and the
 * read/submit states.
 */
public class HomeworkTest {
    public String id;
    public String examResourceId;
    public String name;
    public String type;
    /**
     * Primitive longs and ints read 0 when never assigned, and are never null.
     */
    public long startTime;
    public long endTime;
    public long submitTime;
    /**
     * score is an int while memberScore is a double, so memberScore can hold fractions that score
     * cannot.
     */
    public int score;
    public double memberScore;
    public String backReason;
    public int readState;
    public int submitState;

    public String getId() { return id; }
    public String getExamResourceId() { return examResourceId; }
    public String getName() { return name; }
    public String getType() { return type; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public long getSubmitTime() { return submitTime; }
    public int getScore() { return score; }
    public double getMemberScore() { return memberScore; }
    public String getBackReason() { return backReason; }
    public int getReadState() { return readState; }
    public int getSubmitState() { return submitState; }
}
