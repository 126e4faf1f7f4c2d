/*
 * Paged class list response. data lists class ids and names, page gives the total count as a
 * String, and extra carries cardRestrict. extra and page are separate objects, and either may be
 * null when absent, so check each before reading its field.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class SelectClassListBean extends BaseResponse {
    public List<DataBean> data;
    public ExtraBean extra;
    public PageBean page;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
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

    public static class DataBean {
        public String id;
        public String name;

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
    }

    public static class ExtraBean {
        /**
         * Primitive int, so when extra is present but the value is unset it reads 0; no meaning of
         * the values is defined here.
         */
        public int cardRestrict;

        public int getCardRestrict() {
            return cardRestrict;
        }

        public void setCardRestrict(int cardRestrict) {
            this.cardRestrict = cardRestrict;
        }
    }

    public static class PageBean {
        /**
         * Text, so parse it before numeric comparison.
         */
        public String totalCount;

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }
}
