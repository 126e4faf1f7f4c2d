package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class AssessListV2Bean {
    public String itemId;
    public String name;
    public List<QuestionListV2Bean> questionList;
    public Double totalScore;
    public Integer types;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<QuestionListV2Bean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionListV2Bean> questionList) {
        this.questionList = questionList;
    }

    public Double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Double totalScore) {
        this.totalScore = totalScore;
    }

    public Integer getTypes() {
        return types;
    }

    public void setTypes(Integer types) {
        this.types = types;
    }
}
