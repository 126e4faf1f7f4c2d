/*
 * One part of a paper (all questions of one type): its total score, type, name, item id and
 * questions.
 */
package com.zalvodex.guorentong.myapplication.bean

data class AssessListV2Bean(
    var totalScore: Double = 0.0,
    var types: String? = null,
    var name: String? = null,
    var itemId: String? = null,
    var questionList: MutableList<QuestionListV2Bean>? = null
)
