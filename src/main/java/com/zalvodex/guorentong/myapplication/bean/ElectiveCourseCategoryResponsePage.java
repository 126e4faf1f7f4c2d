/*
 * Paging info with a boxed pageSize and a text totalCount; a page count needs parsing plus
 * rounding up, e.g. totalCount "45" with pageSize 20 gives 3 pages.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class ElectiveCourseCategoryResponsePage {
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
