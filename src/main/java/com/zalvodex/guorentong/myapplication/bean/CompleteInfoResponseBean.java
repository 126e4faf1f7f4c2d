/*
 * Response whose data holds the student form as a CompleteInfoResponseStudentRequired. Both data
 * and studentRequired start null, and Kotlin callers see these getters as platform types, so the
 * compiler does not enforce null checks.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class CompleteInfoResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public CompleteInfoResponseStudentRequired studentRequired;

        public CompleteInfoResponseStudentRequired getStudentRequired() {
            return studentRequired;
        }

        public void setStudentRequired(CompleteInfoResponseStudentRequired studentRequired) {
            this.studentRequired = studentRequired;
        }
    }
}
