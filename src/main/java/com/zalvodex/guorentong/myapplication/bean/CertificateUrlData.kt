/*
 * Wraps a nullable CertificateInfo as the data payload of CertificateUrlBean.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CertificateUrlData(
    val certificateInfo: CertificateInfo?
)
