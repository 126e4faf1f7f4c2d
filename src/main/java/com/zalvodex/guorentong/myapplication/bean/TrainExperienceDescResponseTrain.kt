package com.zalvodex.guorentong.myapplication.bean

/**
 * The declaration itself. The project* category fields are not sent by the server: the client
 * fills them with the matching study-record categories.
 */
data class TrainExperienceDescResponseTrain(
    val id: String?,
    val projectName: String?,
    val trainingYear: Int?,
    val trainingStartTime: Long?,
    val trainingEndTime: Long?,
    val trainingWorkUnit: String?,
    val studyHours: String?,
    val studyScore: String?,
    val certificate: TrainExperienceDescResponseCertificate?,
    val trainingPlace: String?,
    val remark: String?,
    val fileJson: List<TrainExperienceDescResponseFileJson>?,
    val auditState: Int?,
    val reason: String?,
    var projectMode: StudyRecordCategoryResponseData?,
    var projectLevel: StudyRecordCategoryResponseData?,
    var projectQuality: StudyRecordCategoryResponseData?,
    var projectChannel: StudyRecordCategoryResponseData?,
    var projectCategory: StudyRecordCategoryResponseData?,
    var projectContent: StudyRecordCategoryResponseData?,
    var projectFunction: StudyRecordCategoryResponseData?,
    val createTime: Long?
)
