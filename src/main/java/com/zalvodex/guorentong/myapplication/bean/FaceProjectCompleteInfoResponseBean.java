/*
 * Carries the trainee form as data: a FaceProjectStudentRequired with its field list and student
 * id.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class FaceProjectCompleteInfoResponseBean extends BaseResponse {
    public FaceProjectStudentRequired data;

    public FaceProjectStudentRequired getData() {
        return data;
    }

    public void setData(FaceProjectStudentRequired data) {
        this.data = data;
    }
}
