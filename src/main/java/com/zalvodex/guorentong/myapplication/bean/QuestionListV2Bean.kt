/*
 * One question of an exam/homework paper. types: "0" single choice, "1" multiple choice,
 * "2" judge, "3" (or empty) essay. myAnswer and rightAnswers hold JSON lists of option ids (the
 * essay answer is plain text). The page fills in the part data (type name, total score, count,
 * item id) and the running number (wantNumber).
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class QuestionListV2Bean(
    var questionsId: String? = null,
    var itemId: String? = null,
    var name: String? = null,
    var types: String? = null,
    var typeName: String? = null,
    var myAnswer: String? = null,
    var rightAnswers: String? = null,
    var anserExplain: String? = null,
    var answer: String? = null,
    var typeTotalScore: Double = 0.0,
    var score: Double = 0.0,
    var myScore: Double = 0.0,
    @SerializedName("correctFlag")
    var isCorrectFlag: Boolean = false,
    var answers: MutableList<AnswersV2Bean>? = null,
    var myAnswerFiles: ArrayList<AnswerFilesV2Bean>? = null,
    var questionTypeCount: Int = 0,
    var wantNumber: Int = 0
) : Parcelable
