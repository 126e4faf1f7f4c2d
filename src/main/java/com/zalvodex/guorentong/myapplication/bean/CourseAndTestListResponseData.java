/*
 * Payload of a course-and-test list: item carries the summary values, and courseList carries the
 * rows with their total. Both start null, as do list and total inside CourseListBean.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class CourseAndTestListResponseData {
    public CourseAndTestListItem item;
    public CourseListBean courseList;

    public CourseAndTestListItem getItem() {
        return item;
    }

    public void setItem(CourseAndTestListItem item) {
        this.item = item;
    }

    public CourseListBean getCourseList() {
        return courseList;
    }

    public void setCourseList(CourseListBean courseList) {
        this.courseList = courseList;
    }

    public static class CourseListBean {
        public List<CourseAndTestCourseListBean> list;
        /**
         * Held apart from list, so nothing here keeps it equal to list.size().
         */
        public Integer total;

        public List<CourseAndTestCourseListBean> getList() {
            return list;
        }

        public void setList(List<CourseAndTestCourseListBean> list) {
            this.list = list;
        }

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }
    }
}
