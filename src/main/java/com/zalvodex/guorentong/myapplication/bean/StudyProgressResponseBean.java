/*
 * Response holding one DataBean of study progress values. clockinType, countDown and validProgress
 * are ints, and id, imageCode, progress and videoProgress are strings. Progress therefore arrives
 * in both integer and text form. The int fields read 0 when not sent, while the strings read null.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class StudyProgressResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public int clockinType;
        /**
         * Primitive int with no unit stated here; a 0 may mean the value was never set.
         */
        public int countDown;
        public String id;
        public String imageCode;
        /**
         * progress and videoProgress are Strings while validProgress is an int, so parse the
         * strings before comparing them with it.
         */
        public String progress;
        public int validProgress;
        public String videoProgress;

        public int getClockinType() {
            return clockinType;
        }

        public void setClockinType(int clockinType) {
            this.clockinType = clockinType;
        }

        public int getCountDown() {
            return countDown;
        }

        public void setCountDown(int countDown) {
            this.countDown = countDown;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImageCode() {
            return imageCode;
        }

        public void setImageCode(String imageCode) {
            this.imageCode = imageCode;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public int getValidProgress() {
            return validProgress;
        }

        public void setValidProgress(int validProgress) {
            this.validProgress = validProgress;
        }

        public String getVideoProgress() {
            return videoProgress;
        }

        public void setVideoProgress(String videoProgress) {
            this.videoProgress = videoProgress;
        }
    }
}
