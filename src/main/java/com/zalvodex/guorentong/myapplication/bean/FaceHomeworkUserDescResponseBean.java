/*
 * Holds a single FaceHomeworkDescData in data, which stays null until it is set.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class FaceHomeworkUserDescResponseBean extends BaseResponse {
    public FaceHomeworkDescData data;

    public FaceHomeworkDescData getData() {
        return data;
    }

    public void setData(FaceHomeworkDescData data) {
        this.data = data;
    }
}
