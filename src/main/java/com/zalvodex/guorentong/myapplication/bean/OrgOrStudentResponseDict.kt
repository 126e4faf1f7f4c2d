/*
 * Serializable because OrgOrStudentResponseInfo, itself Serializable, holds a list of these.
 */
package com.zalvodex.guorentong.myapplication.bean

import java.io.Serializable

data class OrgOrStudentResponseDict(val pid: String?, val name: String?) : Serializable
