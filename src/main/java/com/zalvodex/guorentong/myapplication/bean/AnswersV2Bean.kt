/*
 * One option of a choice question in an exam/homework paper: its id, text, whether it is the
 * correct option ("0" marks a correct one) and the question it belongs to.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AnswersV2Bean(
    var id: String? = null,
    var name: String? = null,
    @get:JvmName("getIsAnswer") @set:JvmName("setIsAnswer")
    var isAnswer: String? = null,
    var questionId: String? = null
) : Parcelable
