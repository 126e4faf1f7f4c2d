/*
 * One questionnaire entry: names and ids as strings, a time window as boxed Longs, and the answer
 * status as a primitive boolean and an int. The fields are public and can also be reached through
 * JavaBean getters and setters.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class FaceQuestionnaireListResponseData {
    public String naireName;
    public String surveryGoalName;
    public String setNaireId;
    public String targetId;
    public String questionNaireId;
    /**
     * Boxed, so startTime and endTime can be null; unboxing a missing bound throws a
     * NullPointerException.
     */
    public Long startTime;
    public Long endTime;
    /**
     * These are primitives, unlike the times: a field that is never assigned reads false or 0, so
     * an absent value cannot be told apart from a real false or 0.
     */
    public boolean answerFlag;
    public int answerState;

    public String getNaireName() {
        return naireName;
    }

    public void setNaireName(String naireName) {
        this.naireName = naireName;
    }

    public String getSurveryGoalName() {
        return surveryGoalName;
    }

    public void setSurveryGoalName(String surveryGoalName) {
        this.surveryGoalName = surveryGoalName;
    }

    public String getSetNaireId() {
        return setNaireId;
    }

    public void setSetNaireId(String setNaireId) {
        this.setNaireId = setNaireId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getQuestionNaireId() {
        return questionNaireId;
    }

    public void setQuestionNaireId(String questionNaireId) {
        this.questionNaireId = questionNaireId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * This boolean getter uses the is prefix, following the JavaBean convention for primitive
     * booleans.
     */
    public boolean isAnswerFlag() {
        return answerFlag;
    }

    public void setAnswerFlag(boolean answerFlag) {
        this.answerFlag = answerFlag;
    }

    public int getAnswerState() {
        return answerState;
    }

    public void setAnswerState(int answerState) {
        this.answerState = answerState;
    }
}
