/*
 * Holds a study progress result in three layers. The outer object carries a result code, a success
 * flag and a DataBeanX, which in turn holds a single DataBean with the actual figures. No class
 * here is Parcelable, and every field is public with a matching getter and setter. Reaching a
 * figure takes getData().getData(), and either level may be null when unset, so both need
 * checking.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class StudyProgressBean {

    /**
     * Null until set; resultCode is 0 and success is false until assigned.
     */
    public DataBeanX data;
    public int resultCode;
    public boolean success;

    public DataBeanX getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Adds one level of nesting whose only content is the inner DataBean, which may itself be
     * null.
     */
    public static class DataBeanX {

        public DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Shares its simple name with ProjectTeamListBean.DataBean but is a different class; code
         * that uses both has to qualify at least one by its enclosing class.
         */
        public static class DataBean {

            /**
             * Several counts and hour figures here are Strings (assessNumTimes, convertHour,
             * convertNum, fixedHour, userFinishNum, userHour), while cumulativeHour and
             * userPercentage are ints. Arithmetic on the String ones needs parsing, with null and
             * non-numeric text handled first.
             */
            public String assessNumTimes;
            public int centralizationExam;
            public int checkAssessment;
            public String convertHour;
            public String convertNum;
            public int creditRule;
            public int cumulativeHour;
            public String fixedHour;
            public int hourConfig;
            public String id;
            public String projectId;
            public int projectState;
            public String title;
            public String type;
            public String userFinishNum;
            public String userHour;
            /**
             * Stored as given with no range check, so values outside 0 to 100 pass through
             * unchanged.
             */
            public int userPercentage;

            public String getAssessNumTimes() {
                return assessNumTimes;
            }

            public int getCentralizationExam() {
                return centralizationExam;
            }

            public int getCheckAssessment() {
                return checkAssessment;
            }

            public String getConvertHour() {
                return convertHour;
            }

            public String getConvertNum() {
                return convertNum;
            }

            public int getCreditRule() {
                return creditRule;
            }

            public int getCumulativeHour() {
                return cumulativeHour;
            }

            public String getFixedHour() {
                return fixedHour;
            }

            public int getHourConfig() {
                return hourConfig;
            }

            public String getId() {
                return id;
            }

            public String getProjectId() {
                return projectId;
            }

            public int getProjectState() {
                return projectState;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getUserFinishNum() {
                return userFinishNum;
            }

            public String getUserHour() {
                return userHour;
            }

            public int getUserPercentage() {
                return userPercentage;
            }

            public void setAssessNumTimes(String assessNumTimes) {
                this.assessNumTimes = assessNumTimes;
            }

            /**
             * Like every setter in this class, it assigns the value with no validation.
             */
            public void setCentralizationExam(int centralizationExam) {
                this.centralizationExam = centralizationExam;
            }

            public void setCheckAssessment(int checkAssessment) {
                this.checkAssessment = checkAssessment;
            }

            public void setConvertHour(String convertHour) {
                this.convertHour = convertHour;
            }

            public void setConvertNum(String convertNum) {
                this.convertNum = convertNum;
            }

            public void setCreditRule(int creditRule) {
                this.creditRule = creditRule;
            }

            public void setCumulativeHour(int cumulativeHour) {
                this.cumulativeHour = cumulativeHour;
            }

            public void setFixedHour(String fixedHour) {
                this.fixedHour = fixedHour;
            }

            public void setHourConfig(int hourConfig) {
                this.hourConfig = hourConfig;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setProjectId(String projectId) {
                this.projectId = projectId;
            }

            public void setProjectState(int projectState) {
                this.projectState = projectState;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUserFinishNum(String userFinishNum) {
                this.userFinishNum = userFinishNum;
            }

            public void setUserHour(String userHour) {
                this.userHour = userHour;
            }

            /**
             * Stores the value unchecked; getUserPercentage returns exactly what was last set here
             * or assigned to the public field.
             */
            public void setUserPercentage(int userPercentage) {
                this.userPercentage = userPercentage;
            }
        }
    }
}
