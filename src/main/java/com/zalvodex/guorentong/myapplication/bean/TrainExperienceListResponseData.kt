/*
 * One list row: application id, audit state, creation time, project name and newest training id.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TrainExperienceListResponseData(
    val auditState: Int?,//	审核状态
    val createTime: Long?,//	创建时间
    val id: String?,//	培训申请表id
    val newestTrainId: String?,//最新培训经历id
    val projectName: String?,//项目名称
)
