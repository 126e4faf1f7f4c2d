/*
 * Response pairing a primitive workType, which starts at 0 on a new instance, with a list of
 * dictionary entries that stays null until set.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class CompleteInfoDicsResponseBean extends BaseResponse {
    public int workType;
    public List<CompleteInfoDicsResponseData> data;

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public List<CompleteInfoDicsResponseData> getData() {
        return data;
    }

    public void setData(List<CompleteInfoDicsResponseData> data) {
        this.data = data;
    }
}
