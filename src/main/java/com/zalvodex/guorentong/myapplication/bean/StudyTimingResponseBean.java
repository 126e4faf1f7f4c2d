/*
 * Response whose data holds one DataBean with progress values, a clock-in type, a countdown, an
 * image code and a nested ClockInBean. The outer class only wraps that bean as data, with a getter
 * and a setter.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class StudyTimingResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field is public and also has a getter and setter. Code that reads the field and code
     * that calls the accessor see the same value.
     */
    public static class DataBean {
        /**
         * videoProgress and progress are text, not numbers. A caller that compares or adds them
         * must parse them first.
         */
        public String videoProgress;
        public String progress;
        /**
         * validProgress, clockinType and countDown are boxed Integers and stay null when never
         * set. Unboxing one of them into an int without a null check throws NullPointerException.
         */
        public Integer validProgress;
        /**
         * This is a primitive boolean, so an unset flag reads false. That cannot be told apart
         * from a false that was set explicitly.
         */
        public boolean showTimeLimitFlag;
        public String id;
        public Integer clockinType;
        public Integer countDown;
        public String imageCode;
        public ClockInBean clockInBean;

        public String getVideoProgress() {
            return videoProgress;
        }

        public void setVideoProgress(String videoProgress) {
            this.videoProgress = videoProgress;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public Integer getValidProgress() {
            return validProgress;
        }

        public void setValidProgress(Integer validProgress) {
            this.validProgress = validProgress;
        }

        public boolean isShowTimeLimitFlag() {
            return showTimeLimitFlag;
        }

        public void setShowTimeLimitFlag(boolean showTimeLimitFlag) {
            this.showTimeLimitFlag = showTimeLimitFlag;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Integer getClockinType() {
            return clockinType;
        }

        public void setClockinType(Integer clockinType) {
            this.clockinType = clockinType;
        }

        public Integer getCountDown() {
            return countDown;
        }

        public void setCountDown(Integer countDown) {
            this.countDown = countDown;
        }

        public String getImageCode() {
            return imageCode;
        }

        public void setImageCode(String imageCode) {
            this.imageCode = imageCode;
        }

        public ClockInBean getClockInBean() {
            return clockInBean;
        }

        public void setClockInBean(ClockInBean clockInBean) {
            this.clockInBean = clockInBean;
        }
    }
}
