/*
 * Pairs a certificate's thumbnail URL with its full URL, both nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CertificateInfo(
    val certificateThumbnailUrl: String?,
    val certificateUrl: String?
)
