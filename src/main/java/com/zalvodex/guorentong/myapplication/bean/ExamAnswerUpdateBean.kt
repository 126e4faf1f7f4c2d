/*
 * One answer sent when an exam paper is saved or submitted from the confirmation page.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ExamAnswerUpdateBean(
    var itemId: Long,
    var questionId: String?,
    var answer: String?
)
