/*
 * One page of course notices: data lists OpenCourseNoticeListResponseData entries and page holds
 * the paging figures.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class OpenCourseNoticeListResponseBean extends BaseResponse {
    public List<OpenCourseNoticeListResponseData> data;
    public PageBean page;

    public List<OpenCourseNoticeListResponseData> getData() {
        return data;
    }

    public void setData(List<OpenCourseNoticeListResponseData> data) {
        this.data = data;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean {
        /**
         * pageSize is a boxed Integer and may be null; totalCount is text and must be parsed, e.g.
         * "25" to 25, before comparing it with a loaded count.
         */
        public Integer pageSize;
        public String totalCount;

        public Integer getPageSize() {
            return pageSize;
        }

        public void setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }
}
