package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class HomeworkTodoBean extends BaseResponse {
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
        public Object item;
        public MemExamBean memExam;
        public long now;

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

        public Object getItem() {
            return item;
        }

        public void setItem(Object item) {
            this.item = item;
        }

        public MemExamBean getMemExam() {
            return memExam;
        }

        public void setMemExam(MemExamBean memExam) {
            this.memExam = memExam;
        }

        public long getNow() {
            return now;
        }

        public void setNow(long now) {
            this.now = now;
        }

        public static class MemExamBean {
            public String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
