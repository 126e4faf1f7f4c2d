package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

/**
 * Answer to saving or submitting a training-experience declaration; flag tells the screen which
 * of its requests this answers (set by the client).
 */
public class SubmitTrainExperienceResponseBean extends BaseResponse {
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
