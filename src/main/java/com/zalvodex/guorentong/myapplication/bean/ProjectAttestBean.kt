/*
 * Whether the project requires the member's real-name attestation (data.isAttest = 1).
 */
package com.zalvodex.guorentong.myapplication.bean

class ProjectAttestBean {
    var success: Boolean = false
    var data: DataBean? = null

    fun isSuccess(): Boolean = success

    class DataBean {
        var isAttest: Int = 0
    }
}
