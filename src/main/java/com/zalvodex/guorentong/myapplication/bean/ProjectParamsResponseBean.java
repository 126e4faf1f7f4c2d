/*
 * Carries a single-object response of project parameters, wrapped with a result code and a success
 * flag. The DataBean holds playback, time-limit and authentication settings plus a nested clock-in
 * configuration. The video part is kept as a Gson JsonObject rather than a typed class, so readers
 * must walk its members themselves. If Gson fills this bean, its default mapping ties JSON keys to
 * field names, so renaming a field changes which key fills it unless an annotation or naming
 * policy says otherwise.
 */
package com.zalvodex.guorentong.myapplication.bean;

import com.google.gson.JsonObject;

import java.util.List;

public class ProjectParamsResponseBean {

    /**
     * The single payload object, which is null until assigned; check it before reaching into
     * clockInConfig or video.
     */
    public DataBean data;
    public int resultCode;
    public boolean success;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Project parameters, mostly int flags and values. Each int reads 0 until set, so a missing
     * value and a real zero cannot be told apart.
     */
    public static class DataBean {

        public int isFastForward;
        public String characteristic;
        /**
         * Holds boxed Integers, so an element may be null, and unboxing such an element to int
         * throws NullPointerException.
         */
        public List<Integer> iCourse;
        /**
         * Kept as a raw JsonObject, so its structure is left for the caller to read.
         */
        public JsonObject video;
        public int timeLimit;//开课时间限制
        /**
         * Paired with timeLimit; both are plain ints with no range check here.
         */
        public int timeLimitType;
        public int authentication;
        public ClockInConfigBean clockInConfig;//签到配置

        public int getIsFastForward() {
            return isFastForward;
        }

        public void setIsFastForward(int isFastForward) {
            this.isFastForward = isFastForward;
        }

        public String getCharacteristic() {
            return characteristic;
        }

        public void setCharacteristic(String characteristic) {
            this.characteristic = characteristic;
        }

        /**
         * This pair and getiCourse/setiCourse both read and write the same iCourse field, so
         * either pair sees the same list.
         */
        public List<Integer> getICourse() {
            return iCourse;
        }

        public void setICourse(List<Integer> iCourse) {
            this.iCourse = iCourse;
        }

        /**
         * Returns the same JsonObject reference held in the field, so any change made through it
         * alters this bean's data as well.
         */
        public JsonObject getVideo() {
            return video;
        }

        public void setVideo(JsonObject video) {
            this.video = video;
        }

        public int getTimeLimit() {
            return timeLimit;
        }

        public void setTimeLimit(int timeLimit) {
            this.timeLimit = timeLimit;
        }

        public int getTimeLimitType() {
            return timeLimitType;
        }

        public void setTimeLimitType(int timeLimitType) {
            this.timeLimitType = timeLimitType;
        }

        public int getAuthentication() {
            return authentication;
        }

        public void setAuthentication(int authentication) {
            this.authentication = authentication;
        }

        public ClockInConfigBean getClockInConfig() {
            return clockInConfig;
        }

        public void setClockInConfig(ClockInConfigBean clockInConfig) {
            this.clockInConfig = clockInConfig;
        }

        public List<Integer> getiCourse() {
            return iCourse;
        }

        public void setiCourse(List<Integer> iCourse) {
            this.iCourse = iCourse;
        }

        /**
         * Clock-in settings: the two ids are strings and everything else is an int, and those ints
         * default to 0 until set.
         */
        public static class ClockInConfigBean {

            public String id;//签到配置Id
            public String projectId;//课程项目id
            public int forceClock;//强制签到
            public int clockInRule;//签到规则
            public int clockInType;//签到方式
            public int clockIn;//签到开关
            /**
             * Nothing here relates timing, clockInNum and countDown to each other, so any
             * consistency check between them is up to the reader.
             */
            public int timing;
            public int clockInNum;
            public int countDown;//签到倒计时

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProjectId() {
                return projectId;
            }

            public void setProjectId(String projectId) {
                this.projectId = projectId;
            }

            public int getForceClock() {
                return forceClock;
            }

            public void setForceClock(int forceClock) {
                this.forceClock = forceClock;
            }

            public int getClockInRule() {
                return clockInRule;
            }

            public void setClockInRule(int clockInRule) {
                this.clockInRule = clockInRule;
            }

            public int getClockInType() {
                return clockInType;
            }

            public void setClockInType(int clockInType) {
                this.clockInType = clockInType;
            }

            public int getClockIn() {
                return clockIn;
            }

            public void setClockIn(int clockIn) {
                this.clockIn = clockIn;
            }

            public int getTiming() {
                return timing;
            }

            public void setTiming(int timing) {
                this.timing = timing;
            }

            public int getClockInNum() {
                return clockInNum;
            }

            public void setClockInNum(int clockInNum) {
                this.clockInNum = clockInNum;
            }

            public int getCountDown() {
                return countDown;
            }

            public void setCountDown(int countDown) {
                this.countDown = countDown;
            }
        }
    }
}
