/*
 * Response whose data is a list of LevelUnitListResponseData id and name entries. The list itself
 * is null when the response has no data field.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class LevelUnitListResponseBean extends BaseResponse {
    public List<LevelUnitListResponseData> data;

    public List<LevelUnitListResponseData> getData() {
        return data;
    }

    public void setData(List<LevelUnitListResponseData> data) {
        this.data = data;
    }
}
