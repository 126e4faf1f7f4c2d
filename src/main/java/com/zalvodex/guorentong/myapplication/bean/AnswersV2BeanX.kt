/*
 * A saved answer of the member: the answer text (a JSON list of option ids, or essay text), its
 * score, and the question and part it belongs to.
 */
package com.zalvodex.guorentong.myapplication.bean

data class AnswersV2BeanX(
    var answer: String? = null,
    var score: Double = 0.0,
    var questionId: String? = null,
    var assessId: String? = null
)
