/*
 * Certificate number, time and image path, each nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TrainExperienceDescResponseCertificate(
    val certificateNumber: String?,
    val certificateTime: Long?,
    val certificateImagePath: String?
)
