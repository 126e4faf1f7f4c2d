package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class ApplyJoinedUnitsResponseBean extends BaseResponse {
    public List<ApplyJoinedUnitsResponseData> data;
    public PageBean page;

    public List<ApplyJoinedUnitsResponseData> getData() {
        return data;
    }

    public void setData(List<ApplyJoinedUnitsResponseData> data) {
        this.data = data;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean {
        public String totalCount;

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }
}
