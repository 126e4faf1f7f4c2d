/*
 * Answer sheet of a homework/research result/exam opened for answering: the paper, the item's
 * rules (auto review, minimum words, file count, submit check), the member's paper record, the
 * server time (ms, as text) and the answers and files saved so far.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

class HomeworkTodoBean {
    var data: DataBean? = null

    class DataBean {
        var exam: ExamBean? = null
        var item: ItemBean? = null
        var memExam: MemExamBean? = null
        var now: String? = null
        var answers: MutableList<AnswersV2BeanX>? = null
        var answerFiles: ArrayList<AnswerFilesV2Bean>? = null

        class ExamBean {
            var examOrder: Int = 0
            var openingTime: Long = 0
            var duration: Int = 0
            var assessList: MutableList<AssessListV2Bean>? = null
        }

        @Parcelize
        data class ItemBean(
            var autoReview: Int = 0,
            var wordsNum: Int = 0,
            var fileNum: Int = 0,
            var checkSubmit: Int = 0
        ) : Parcelable

        class MemExamBean {
            var id: String? = null
        }
    }
}
