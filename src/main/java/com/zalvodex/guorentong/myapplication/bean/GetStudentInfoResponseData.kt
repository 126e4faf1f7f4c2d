/*
 * Holds one nullable user record, so null-check it before reading student fields.
 */
package com.zalvodex.guorentong.myapplication.bean

data class GetStudentInfoResponseData(val user: GetStudentInfoResponseUser?)
