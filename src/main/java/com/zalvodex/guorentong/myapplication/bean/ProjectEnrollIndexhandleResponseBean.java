/*
 * Holds a projectId and a type for a project, nested under data.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class ProjectEnrollIndexhandleResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String projectId;
        /** How the project can be entered; 6 deleted, 7 taken off the shelf. */
        public Integer type;

        /**
         * type is a nullable Integer; a test such as type == 6 unboxes it and throws when it is
         * null, so check for null first.
         */
        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }
    }
}
