/*
 * Flat category list response. Each entry carries its own id, a parentId and a sort value, so any
 * nesting or ordering is left to the caller.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class SelectiveCategory extends BaseResponse {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        public String id;
        public String name;
        /**
         * Only a String reference; this class does not check that an entry with that id exists in
         * the list.
         */
        public String parentId;
        /**
         * Primitive int, so an entry sent without a sort value reads 0 and cannot be told apart
         * from one sent with 0.
         */
        public int sort;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
