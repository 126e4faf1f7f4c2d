/*
 * A fresh verification-code image (data URL) of a clock-in.
 */
package com.zalvodex.guorentong.myapplication.bean

class ChangeVerificationCodeBean {
    var data: DataBean? = null

    class DataBean {
        var imageCode: String? = null
    }
}
