/*
 * Data and Live have getters but no setters, so their public fields are the only way to set them.
 * Callers go from data to live to name and null-check each step.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

/** Description of a live course: data.live.name is its title. */
public class LiveDescResponseBean extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        public Live live;

        public Live getLive() {
            return live;
        }
    }

    public static class Live {
        public String name;

        public String getName() {
            return name;
        }
    }
}
