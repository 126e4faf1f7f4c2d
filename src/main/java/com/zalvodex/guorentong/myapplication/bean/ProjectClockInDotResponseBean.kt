/*
 * A clock-in point created for the member: its id and, for the image-code type, the code image
 * as a data URL ("data:image/...;base64,xxx").
 */
package com.zalvodex.guorentong.myapplication.bean

class ProjectClockInDotResponseBean {
    var data: DataBean? = null

    class DataBean {
        var id: String? = null
        var imageCode: String? = null
    }
}
