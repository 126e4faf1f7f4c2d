/*
 * Answer sheet of an exam paper (V2): the paper, the item rules, the member's paper record, the
 * server time and the saved answers and files.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

class ExamTodoV2Bean {
    var data: DataBean? = null

    class DataBean {
        var exam: HomeworkTodoBean.DataBean.ExamBean? = null
        var item: ItemBean? = null
        var memExam: HomeworkTodoBean.DataBean.MemExamBean? = null
        var now: String? = null
        var answers: MutableList<AnswersV2BeanX>? = null
        var answerFiles: ArrayList<AnswerFilesV2Bean>? = null

        @Parcelize
        data class ItemBean(
            var autoReview: Int = 0,
            var wordsNum: Int = 0,
            var fileNum: Int = 0
        ) : Parcelable
    }
}
