/*
 * Enrolment-form response nested as data.studentRequired, with the form's fields in requiredList;
 * each level starts null. It shares the data.studentRequired path with CompleteInfoResponseBean
 * but has a different type, StudentRequiredBean rather than CompleteInfoResponseStudentRequired,
 * so the two are not interchangeable. StudentRequiredBean offers getters only, while
 * RequiredListBean has full accessors.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class EnrollInfoBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public StudentRequiredBean studentRequired;

        public StudentRequiredBean getStudentRequired() {
            return studentRequired;
        }

        public void setStudentRequired(StudentRequiredBean studentRequired) {
            this.studentRequired = studentRequired;
        }

        /** The enrolment form of a project: the study card on file, the organisation and its fields. */
        public static class StudentRequiredBean {
            /**
             * No setter; written only through the public field.
             */
            public String cardNo;
            public String orgId;
            /**
             * Fully qualified because java.util.List is not imported; null until set, so check it
             * before iterating.
             */
            public java.util.List<RequiredListBean> requiredList;

            public String getCardNo() {
                return cardNo;
            }

            public String getOrgId() {
                return orgId;
            }

            public java.util.List<RequiredListBean> getRequiredList() {
                return requiredList;
            }

            /** One field: id (what it is, e.g. "1" name), name (its label), type (0 basic, 1 work), value, and whether it is asked. */
            public static class RequiredListBean {
                /**
                 * Text, so compare it with a value such as "1" using equals, not ==.
                 */
                public String id;
                public String name;
                /**
                 * Primitive, so a new field starts at 0, the basic type, until set.
                 */
                public int type;
                public String value;
                /**
                 * Starts false on a new instance, so a field counts as not asked until set.
                 */
                public boolean checked;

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

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }
            }
        }
    }
}
