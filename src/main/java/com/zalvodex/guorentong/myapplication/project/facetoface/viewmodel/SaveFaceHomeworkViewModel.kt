/*
 * Sends a face-to-face homework to the server and reports the outcome through two LiveData
 * streams. It can either create the homework from a full set of form fields or update an existing
 * one by id. Each call builds a UI state and an observer, starts the request through AuthApi and
 * passes the returned disposable to addDisposable. Both methods write to the same successResult
 * and failureResult, so a screen watching successLiveData and failureLiveData sees whichever
 * request finished last.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import app.util.JsonUtil
import app.util.LogUtils
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkAttachmentInfo
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import app.util.StringUtils
import java.util.LinkedHashMap

class SaveFaceHomeworkViewModel : BaseNetViewModel() {

    /**
     * These mutable values are written by the nested observer classes through their viewModel
     * reference, which is why they are public rather than private.
     */
    val successResult = MutableLiveData<BaseResponse>()
    val failureResult = MutableLiveData<BaseResponse>()

    /**
     * Read-only views of the two streams, for callers that should only observe.
     */
    val failureLiveData: LiveData<BaseResponse>
        get() = failureResult

    val successLiveData: LiveData<BaseResponse>
        get() = successResult


    fun createFaceHomework(
        url: String, classCourseId: String, memberAnswer: String?, taskTemplateId: String, submitStatus: Int,
        memberId: String, taskName: String, projectId: String, memberName: String, account: String,
        mobile: String, courseId: String, courseName: String, classId: String, className: String,
        attachment: String?, attachmentName: String?, score: String,title: String,
        answerFileInfo: List<FaceHomeworkAttachmentInfo>?
    ) {
        // The attachment list is turned into JSON only when it has entries. A null or empty list
        // leaves the string empty, and attachmentInfo is still sent with that empty value.
        var answerFileInfoStr = ""
        if (answerFileInfo != null && answerFileInfo.isNotEmpty()) {
            answerFileInfoStr = JsonUtil.toJson(answerFileInfo)
            LogUtils.e("SaveFaceHomeworkViewModel", "answerFileInfoStr:" + answerFileInfoStr)
        }
        // LinkedHashMap keeps keys in the order they are put in. Required fields are always
        // present, and a null memberAnswer is sent as an empty string rather than dropped.
        val params = LinkedHashMap<String, String>()
        params.put("classCourseId", classCourseId)
        params.put("memberAnswer", memberAnswer ?: "")
        params.put("taskTemplateId", taskTemplateId)
        // The status is sent as decimal text, so 1 becomes "1".
        params.put("submitStatus", "" + submitStatus)
        params.put("memberId", memberId)
        params.put("taskName", taskName)
        params.put("projectId", projectId)

        params.put("memberName", memberName)
        params.put("account", account)
        params.put("mobile", mobile)
        params.put("courseId", courseId)

        params.put("courseName", courseName)
        params.put("classId", classId)
        params.put("className", className)
        // attachment and attachmentName are added only when they are non-null and
        // StringUtils.isBlank reports them not blank. Otherwise the key is left out entirely
        // instead of being sent empty.
        if (attachment != null && !StringUtils.isBlank(attachment)) {
            params.put("attachment", attachment)
        }
        if (attachmentName != null && !StringUtils.isBlank(attachmentName)) {
            params.put("attachmentName", attachmentName)
        }
        params.put("attachmentInfo", answerFileInfoStr)
        // score is omitted when blank, unlike title, which is always sent.
        if (!StringUtils.isBlank(score)) {
            params.put("score", score)
        }
        params.put("title", title)
        val uiState = uiState
        // The observer gets submitStatus so its success message can distinguish submitted (1) from
        // saved (any other value). Failures reach the screen through failureResult, and a dialog
        // is requested as the loading style.
        val observer = SaveHomeworkObserver(submitStatus, this, uiState,
            BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG)
        val disposable =
            AuthApi.requestCreateFaceHomework(url, params, observer)
        addDisposable(disposable)
    }

    /**
     * Updates an existing homework by id with only the answer, status, attachment fields and
     * serialized attachment list. The values go straight to AuthApi instead of through a map, so
     * nullable arguments are passed as they are.
     */
    fun updateFaceHomework(
        url: String, memberAnswer: String?, submitStatus: Int,
        attachment: String?, id: String,
        attachmentName: String?, answerFileInfo: List<FaceHomeworkAttachmentInfo>?
    ) {
        var answerFileInfoStr = ""
        if (answerFileInfo != null && answerFileInfo.isNotEmpty()) {
            answerFileInfoStr = JsonUtil.toJson(answerFileInfo)
            LogUtils.e("SaveFaceHomeworkViewModel", "answerFileInfoStr:" + answerFileInfoStr)
        }
        val uiState = uiState
        val observer = DraftHomeworkObserver(submitStatus, this, uiState,
            BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG)
        val disposable = AuthApi.requestUpdateFaceHomework(url, memberAnswer, submitStatus,
            attachment, id, attachmentName, answerFileInfoStr, observer)
        addDisposable(disposable)
    }

    /**
     * Maps the create request's outcome onto the view model's streams. On failure with a server
     * response, that response is posted unchanged. With only a throwable, a new BaseResponse is
     * built with resultCode -100 and success false, carrying the exception's message if it is a
     * GrtException and an empty string otherwise. If both are null, nothing is posted.
     */
    class SaveHomeworkObserver(
        private val submitStatus: Int,//提交状态 1 已提交，其他为保存
        private val viewModel: SaveFaceHomeworkViewModel,
        state: BaseNetUIState?, errorModel: BaseObserver.ERROR_MODEL, loadingStyle: BaseObserver.LOADING_STYLE
    ) : BaseObserver<BaseResponse>(state, errorModel, loadingStyle) {

        override fun onFailure(response: BaseResponse?, throwable: Throwable?) {
            super.onFailure(response, throwable)
            if (response != null) {
                val msg = response.message
                viewModel.failureResult.value = response
            } else if (throwable != null) {
                val msg = if (throwable is GrtException) throwable.message else ""
                val bean = BaseResponse()
                bean.message = msg
                bean.resultCode = -100
                bean.success = false
                viewModel.failureResult.value = bean
            }
        }

        override fun onSuccess(t: BaseResponse) {
            super.onSuccess(t)
            // The server's message is overwritten: submitStatus 1 gives the submitted text, while
            // 0 or 2 give the saved text.
            if (submitStatus == 1) {
                t.message = "作业提交成功"
            } else {
                t.message = "作业保存成功"
            }
            // Assigning value calls LiveData.setValue, which must run on the main thread.
            viewModel.successResult.value = t
        }
    }

    /**
     * Used by updateFaceHomework. Its failure and success handling matches SaveHomeworkObserver,
     * including the -100 result code for throwable-only failures and the status-based success
     * message.
     */
    class DraftHomeworkObserver(
        private val submitStatus: Int,//提交状态 1 已提交，其他为保存
        private val viewModel: SaveFaceHomeworkViewModel,
        state: BaseNetUIState?, errorModel: BaseObserver.ERROR_MODEL, loadingStyle: BaseObserver.LOADING_STYLE
    ) : BaseObserver<BaseResponse>(state, errorModel, loadingStyle) {

        override fun onFailure(response: BaseResponse?, throwable: Throwable?) {
            super.onFailure(response, throwable)
            if (response != null) {
                val msg = response.message
                viewModel.failureResult.value = response
            } else if (throwable != null) {
                val msg = if (throwable is GrtException) throwable.message else ""
                val bean = BaseResponse()
                bean.message = msg
                bean.resultCode = -100
                bean.success = false
                viewModel.failureResult.value = bean
            }
        }

        override fun onSuccess(t: BaseResponse) {
            super.onSuccess(t)
            if (submitStatus == 1) {
                t.message = "作业提交成功"
            } else {
                t.message = "作业保存成功"
            }
            viewModel.successResult.value = t
        }
    }

}
