package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class QuestionListV2Bean {
    public String anserExplain;
    public List<AnswersV2Bean> answers;
    public boolean correctFlag;
    public String itemId;
    public String myAnswer;
    public List<AnswerFilesV2Bean> myAnswerFiles;
    public Double myScore;
    public String name;
    public Integer questionTypeCount;
    public String questionsId;
    public String rightAnswers;
    public Double score;
    public String typeName;
    public Double typeTotalScore;
    public Integer types;
    public Integer wantNumber;

    public String getAnserExplain() {
        return anserExplain;
    }

    public void setAnserExplain(String anserExplain) {
        this.anserExplain = anserExplain;
    }

    public List<AnswersV2Bean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswersV2Bean> answers) {
        this.answers = answers;
    }

    public boolean isCorrectFlag() {
        return correctFlag;
    }

    public void setCorrectFlag(boolean correctFlag) {
        this.correctFlag = correctFlag;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public List<AnswerFilesV2Bean> getMyAnswerFiles() {
        return myAnswerFiles;
    }

    public void setMyAnswerFiles(List<AnswerFilesV2Bean> myAnswerFiles) {
        this.myAnswerFiles = myAnswerFiles;
    }

    public Double getMyScore() {
        return myScore;
    }

    public void setMyScore(Double myScore) {
        this.myScore = myScore;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getQuestionTypeCount() {
        return questionTypeCount;
    }

    public void setQuestionTypeCount(Integer questionTypeCount) {
        this.questionTypeCount = questionTypeCount;
    }

    public String getQuestionsId() {
        return questionsId;
    }

    public void setQuestionsId(String questionsId) {
        this.questionsId = questionsId;
    }

    public String getRightAnswers() {
        return rightAnswers;
    }

    public void setRightAnswers(String rightAnswers) {
        this.rightAnswers = rightAnswers;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Double getTypeTotalScore() {
        return typeTotalScore;
    }

    public void setTypeTotalScore(Double typeTotalScore) {
        this.typeTotalScore = typeTotalScore;
    }

    public Integer getTypes() {
        return types;
    }

    public void setTypes(Integer types) {
        this.types = types;
    }

    public Integer getWantNumber() {
        return wantNumber;
    }

    public void setWantNumber(Integer wantNumber) {
        this.wantNumber = wantNumber;
    }
}
