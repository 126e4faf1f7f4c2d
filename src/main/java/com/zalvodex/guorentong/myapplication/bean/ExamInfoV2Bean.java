package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class ExamInfoV2Bean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public List<AnswerFilesV2Bean> answerFiles;
        public List<AnswersV2BeanX> answers;
        public ExamV2Bean exam;
        public MemExamBean memExam;

        public List<AnswerFilesV2Bean> getAnswerFiles() {
            return answerFiles;
        }

        public void setAnswerFiles(List<AnswerFilesV2Bean> answerFiles) {
            this.answerFiles = answerFiles;
        }

        public List<AnswersV2BeanX> getAnswers() {
            return answers;
        }

        public void setAnswers(List<AnswersV2BeanX> answers) {
            this.answers = answers;
        }

        public ExamV2Bean getExam() {
            return exam;
        }

        public void setExam(ExamV2Bean exam) {
            this.exam = exam;
        }

        public MemExamBean getMemExam() {
            return memExam;
        }

        public void setMemExam(MemExamBean memExam) {
            this.memExam = memExam;
        }

        public static class MemExamBean {
            public String id;
            public int readState;
            public String remark;
            public Double score;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getReadState() {
                return readState;
            }

            public void setReadState(int readState) {
                this.readState = readState;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public Double getScore() {
                return score;
            }

            public void setScore(Double score) {
                this.score = score;
            }
        }
    }
}
