/*
 * Holds the nested sign-up configuration info, which may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudentSignUpConfigResponseData(
    val info: StudentSignUpConfigResponseInfo?
)
