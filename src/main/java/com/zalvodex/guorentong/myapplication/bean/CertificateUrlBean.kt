/*
 * Certificate response extending BaseResponse with a host string, a Long named ct and nullable
 * data.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class CertificateUrlBean(
    val clouddiskServerHost: String?,
    val ct: Long?,
    val data: CertificateUrlData?
) : BaseResponse()
