/*
 * Combines one nullable student record with two lists of the same BusinessInfoResponseData type.
 */
package com.zalvodex.guorentong.myapplication.bean

data class InfoRecordResponseData(
    val getStudentInfoUserResponse: GetStudentInfoResponseUser?,
    val businessInfo: List<BusinessInfoResponseData>?,
    val otherInfo: List<BusinessInfoResponseData>?
)
