/*
 * Response carrying one DataBean of sign-in state: four boxed Integer codes and a workId string.
 * Because the codes are Integer rather than int, any of them may be null when absent. Check each
 * one before unboxing it or switching on it, or a NullPointerException follows.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class ProjectSignInStateResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The same stuPunchState name appears as a nullable Int in ProjectSignInRecordData, so
         * both places can yield null.
         */
        public Integer stuPunchState;
        public Integer punchState;
        public Integer punchWay;
        public Integer punchRule;
        /**
         * Kept as a String id; nothing in this class links it to the punch codes above.
         */
        public String workId;

        public Integer getStuPunchState() {
            return stuPunchState;
        }

        public void setStuPunchState(Integer stuPunchState) {
            this.stuPunchState = stuPunchState;
        }

        public Integer getPunchState() {
            return punchState;
        }

        public void setPunchState(Integer punchState) {
            this.punchState = punchState;
        }

        public Integer getPunchWay() {
            return punchWay;
        }

        public void setPunchWay(Integer punchWay) {
            this.punchWay = punchWay;
        }

        public Integer getPunchRule() {
            return punchRule;
        }

        public void setPunchRule(Integer punchRule) {
            this.punchRule = punchRule;
        }

        public String getWorkId() {
            return workId;
        }

        public void setWorkId(String workId) {
            this.workId = workId;
        }
    }
}
