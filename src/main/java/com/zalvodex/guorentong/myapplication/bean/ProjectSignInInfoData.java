/*
 * Sign-in details of one student, held in a single StudentBean. Its three times are kept as
 * strings and its two counts as boxed Integers.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class ProjectSignInInfoData {
    public StudentBean student;

    public StudentBean getStudent() {
        return student;
    }

    public void setStudent(StudentBean student) {
        this.student = student;
    }

    public static class StudentBean {
        /**
         * startTime, endTime and curTime are Strings, not epoch numbers, so checking the current
         * time against the window needs parsing first.
         */
        public String startTime;
        public String endTime;
        public String curTime;
        /**
         * summary and minus are boxed Integers and may be null; unboxing either into an int
         * without a check throws NullPointerException.
         */
        public Integer summary;
        public Integer minus;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getCurTime() {
            return curTime;
        }

        public void setCurTime(String curTime) {
            this.curTime = curTime;
        }

        public Integer getSummary() {
            return summary;
        }

        public void setSummary(Integer summary) {
            this.summary = summary;
        }

        public Integer getMinus() {
            return minus;
        }

        public void setMinus(Integer minus) {
            this.minus = minus;
        }
    }
}
