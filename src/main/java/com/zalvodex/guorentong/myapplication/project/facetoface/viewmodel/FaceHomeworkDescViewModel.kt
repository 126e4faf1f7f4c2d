/*
 * Loads what the homework screen shows: a homework the member has not started yet comes from its
 * template (task, question, files); one already saved or submitted comes from the member's own
 * record (answer, attachments, review). Both answers carry a FaceHomeworkDescData, published on
 * homeworkDescData; a failure publishes its text on errorMessage.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkDescData
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkTemplateDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkUserDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class FaceHomeworkDescViewModel : BaseNetViewModel() {

    private val descLiveData = MutableLiveData<FaceHomeworkDescData>()
    private val errorLiveData = MutableLiveData<String>()

    fun homeworkDescData(): LiveData<FaceHomeworkDescData> = descLiveData

    fun errorMessage(): LiveData<String> = errorLiveData

    /**
     * Without a member record (no homeworkUserId, or no submit state yet) the template is asked
     * for by templateId, projectId and classCourseId; otherwise the member's record by its id.
     */
    fun loadHomeworkDesc(
        templateUrl: String, userDescUrl: String, submitStatus: Int, homeworkUserId: String,
        templateId: String, projectId: String, classCourseId: String
    ) {
        val disposable = if (homeworkUserId.isBlank() || submitStatus == -1) {
            AuthApi.requestFaceHomeworkTemplateDesc(templateUrl, templateId, projectId, classCourseId,
                object : DescObserver<FaceHomeworkTemplateDescResponseBean>() {
                    override fun onSuccess(t: FaceHomeworkTemplateDescResponseBean) {
                        super.onSuccess(t)
                        descLiveData.value = t.data
                    }
                })
        } else {
            AuthApi.requestFaceHomeworkUserDesc(userDescUrl, homeworkUserId,
                object : DescObserver<FaceHomeworkUserDescResponseBean>() {
                    override fun onSuccess(t: FaceHomeworkUserDescResponseBean) {
                        super.onSuccess(t)
                        descLiveData.value = t.data
                    }
                })
        }
        addDisposable(disposable)
    }

    private abstract inner class DescObserver<T : BaseResponse> :
        BaseObserver<T>(uiState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.DIALOG) {
        override fun onFailure(result: T?, e: Throwable?) {
            super.onFailure(result, e)
            errorLiveData.value = if (result != null) result.message ?: "" else if (e is GrtException) e.message ?: "" else ""
        }
    }
}
