/*
 * The paper of a submitted exam/homework shown for review: display and detail modes, duration
 * and parts.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ExamV2Bean(
    var displayState: Int = 0,
    var viewDetailsMode: Int = 0,
    var duration: Int = 0,
    var assessList: MutableList<AssessListV2Bean>? = null
)
