/*
 * Response wrapper whose data is a ProjectSignInInfoData; check data for null before reaching its
 * student.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class ProjectSignInInfoResponseBean extends BaseResponse {
    public ProjectSignInInfoData data;

    public ProjectSignInInfoData getData() {
        return data;
    }

    public void setData(ProjectSignInInfoData data) {
        this.data = data;
    }
}
