package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;
import java.util.List;

public class CourseAndTestListResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public CourseListBean courseList;

        public CourseListBean getCourseList() {
            return courseList;
        }

        public void setCourseList(CourseListBean courseList) {
            this.courseList = courseList;
        }

        public static class CourseListBean {
            public List<CourseAndTestCourseListBean> list;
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
}
