/*
 * A paged questionnaire list with a third part, extra, which carries a time value next to the
 * items. Data, extra and page are independent nullable fields with plain getters and setters.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class FaceQuestionnaireListResponseBean extends BaseResponse {
    public List<FaceQuestionnaireListResponseData> data;
    public ExtraBean extra;
    public PageBean page;

    public List<FaceQuestionnaireListResponseData> getData() {
        return data;
    }

    public void setData(List<FaceQuestionnaireListResponseData> data) {
        this.data = data;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class ExtraBean {
        /**
         * currTime is a boxed Long, so unboxing it when it is absent throws; check for null before
         * doing arithmetic or comparisons with it.
         */
        public Long currTime;

        public Long getCurrTime() {
            return currTime;
        }

        public void setCurrTime(Long currTime) {
            this.currTime = currTime;
        }
    }

    /**
     * Another private copy of the page shape: a boxed pageSize and a text totalCount.
     */
    public static class PageBean {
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
