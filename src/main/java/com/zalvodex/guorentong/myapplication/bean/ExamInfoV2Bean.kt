/*
 * A submitted exam/homework for review: the paper, the member's record (id, read state, encoded
 * teacher remark, score) and the saved answers and files.
 */
package com.zalvodex.guorentong.myapplication.bean

class ExamInfoV2Bean {
    var data: DataBean? = null

    class DataBean {
        var exam: ExamV2Bean? = null
        var memExam: MemExamBean? = null
        var answers: MutableList<AnswersV2BeanX>? = null
        var answerFiles: ArrayList<AnswerFilesV2Bean>? = null
    }

    class MemExamBean {
        var id: String? = null
        var readState: String? = null
        var remark: String? = null
        var score: Double = 0.0
    }
}
