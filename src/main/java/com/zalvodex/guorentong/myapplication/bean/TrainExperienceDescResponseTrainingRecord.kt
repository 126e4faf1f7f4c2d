/*
 * One approval record for a training application: the node, its handler, the times, the result and
 * the opinion.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TrainExperienceDescResponseTrainingRecord(
    val applyTime: Long?,//申请时间
    val auditReason: String?,//	审批意见
    val drTrainAuditNewestId: String?,//	培训审批信息表ID
    val handleCategoryId: String?,//审核状态
    val handleCategoryName: String?,//审核状态
    val handleTime: Long?,//审核时间
    val handleUserId: String?,//审核人id
    val handleUserName: String?,//审核人名称
    val id: String?,//申请信息表id
    val nodeId: String?,//审核节点id
    val nodeStatus: Int?, //	审核节点状态
)
