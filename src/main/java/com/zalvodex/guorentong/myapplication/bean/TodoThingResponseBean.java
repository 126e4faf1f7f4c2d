/*
 * Holds a list of to-do entries as its data. The list is null until set, so callers check it
 * before iterating.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class TodoThingResponseBean extends BaseResponse {
    public List<TodoThingResponseData> data;

    public List<TodoThingResponseData> getData() {
        return data;
    }

    public void setData(List<TodoThingResponseData> data) {
        this.data = data;
    }
}
