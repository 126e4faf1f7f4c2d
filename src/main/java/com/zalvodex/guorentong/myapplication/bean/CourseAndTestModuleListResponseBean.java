/*
 * Response carrying the module list in data; the list stays null until set, so check it before
 * iterating.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class CourseAndTestModuleListResponseBean extends BaseResponse {
    public List<CourseAndTestModuleListData> data;

    public List<CourseAndTestModuleListData> getData() {
        return data;
    }

    public void setData(List<CourseAndTestModuleListData> data) {
        this.data = data;
    }
}
