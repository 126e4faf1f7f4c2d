/*
 * Holds one exam entry as a record of mostly nullable values, with a few reassignable fields for
 * state, member scores and the final score.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Only customItemType, submitReadState and lastScoreId are non-null and must be passed; generated
 * equality and copy cover every field, including the shared mutable list.
 */
data class ExamListResponseDataX(
    val backReason: String?,
    val chkExam: Boolean?,
    val duration: Int?,
    val endTime: Long?,
    val examNum: Int?,
    val examOrder: Int?,
    val examResourceId: String?,
    val examType: Int?,
    val id: String?,
    val lastScore: Double?,
    val memberNum: Int?,
    var memberScoreList: MutableList<MemberScoreListResponseData>?,
    val name: String?,
    val passScore: Double?,
    val readState: String?,
    val readTime: Long?,
    val resitMode: Int?,
    val score: Double?,
    val scoreMode: Int?,
    val startTime: Long?,
    val submitState: String?,
    val submitTime: Long?,
    val viewDetailsMode: Int?,
    val realExamPaperId: String?, // 试卷id
    var customItemType: Int,
    var examState: Int?, // 考试状态
    var submitReadState: Int, // 提交或阅卷状态
    var lastScoreId: String,
    var finalScore: Double?, // 最终分数
    var finalScoreId: String? // 最终分数id
)
