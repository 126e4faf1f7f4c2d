/*
 * A general response with a nullable Integer code, an untyped data object and optional paging
 * details. Code that reads data must cast it to the shape the endpoint returns.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class BaseBean extends BaseResponse {
    public Integer code;
    public Object data;
    public PageBean page;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * totalCount is a string, so it must be parsed before counting pages. For example, "45" with a
     * pageSize of 10 gives 5 pages after rounding up. pageSize is a boxed Integer and can be null.
     */
    public static class PageBean {
        public String totalCount;
        public Integer pageSize;

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public Integer getPageSize() {
            return pageSize;
        }

        public void setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
        }
    }
}
