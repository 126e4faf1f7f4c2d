/*
 * Drives the two network steps of face-recognition sign-in. requestFaceRecognize fetches a token
 * and publishes it on aliToken, with failures on errorMessage. checkFacialResult publishes the
 * check outcome on checkResult, with failures on checkErrorMessage. Both requests treat a
 * GrtException with code 1 as a positive check result and post it to checkResult. An observer of
 * checkResult can therefore receive values from either call. Both observers use the NONE error and
 * loading modes, so nothing is shown from BaseObserver and the caller must react to these holders.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseData
import com.zalvodex.guorentong.myapplication.common.livedata.ProtectedUnPeekMutableLiveData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import io.reactivex.rxjava3.disposables.Disposable

class FaceRecognizedViewModel: BaseNetViewModel() {

    private val aliToken = ProtectedUnPeekMutableLiveData<AliTokenResponseBean>()
    private val errorMessage = ProtectedUnPeekMutableLiveData<String?>()

    /**
     * Written by both requests, not only by checkFacialResult.
     */
    private val checkResult = ProtectedUnPeekMutableLiveData<CheckFacialResultResponseBean>()
    private val checkErrorMessage = ProtectedUnPeekMutableLiveData<String?>()

    fun getCheckErrorMessage() : ProtectedUnPeekMutableLiveData<String?> {
        return checkErrorMessage
    }

    fun getCheckResult() : ProtectedUnPeekMutableLiveData<CheckFacialResultResponseBean> {
        return checkResult
    }

    fun getErrorMessage(): ProtectedUnPeekMutableLiveData<String?> {
        return errorMessage
    }

    fun getAliToken(): ProtectedUnPeekMutableLiveData<AliTokenResponseBean> {
        return aliToken
    }

    /**
     * The arguments reach AuthApi in a different order from this signature: scene and mode come
     * before orgId and projectId.
     */
    fun checkFacialResult(url: String, bizId: String, workId: String, scene: Int, orgId: String, projectId: String, mode: Int = 2) {
        val disposable: Disposable = AuthApi.checkFacialResult(
                url,
                bizId,
                workId,
                scene, mode, orgId, projectId, object : BaseObserver<CheckFacialResultResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
        ) {
            override fun onFailure(bean: CheckFacialResultResponseBean?, e: Throwable?) {
                super.onFailure(bean, e)
                var errorMessage: String? = ""
                if (bean != null) {
                    errorMessage = bean.message
                    this@FaceRecognizedViewModel.checkErrorMessage.setValue(errorMessage)
                } else if (e != null) {
                    if (e is GrtException) {
                        // code 1 is reported as a successful check result
                        if (e.code == 1) {
                            // The synthesized bean has null data. Only its own success, resultCode
                            // and message fields are set, and the message comes from the
                            // exception.
                            val checkFacialResultResponseBean = CheckFacialResultResponseBean(null)
                            checkFacialResultResponseBean.success = true
                            checkFacialResultResponseBean.resultCode = 1
                            checkFacialResultResponseBean.message = e.message
                            this@FaceRecognizedViewModel.checkResult.setValue(checkFacialResultResponseBean)
                        } else {
                            errorMessage = e.message
                            this@FaceRecognizedViewModel.checkErrorMessage.setValue(errorMessage)
                        }
                    } else {
                        // Any non-GrtException failure, such as a connection error, is replaced by
                        // this fixed network-unavailable text instead of the exception's own
                        // message.
                        errorMessage = "当前网络不可用，请检查你的网络"
                        this@FaceRecognizedViewModel.checkErrorMessage.setValue(errorMessage)
                    }
                } else {
                    this@FaceRecognizedViewModel.checkErrorMessage.setValue(errorMessage)
                }

            }

            override fun onSuccess(t: CheckFacialResultResponseBean) {
                super.onSuccess(t)
                checkResult.setValue(t)
            }

        })
        addDisposable(disposable)

    }

    /**
     * bizId, orgId and workId are passed in the same order as in this signature, unlike
     * checkFacialResult.
     */
    fun requestFaceRecognize(url: String, bizId: String, orgId: String, workId: String) {
        val disposable: Disposable = AuthApi.getFaceRecognizeToken(
                url,
                bizId,
                orgId,
        workId, object : BaseObserver<AliTokenResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
        ) {
            override fun onFailure(bean: AliTokenResponseBean?, e: Throwable?) {
                super.onFailure(bean, e)
                var errorMessage: String? = ""
                if (bean != null) {
                    errorMessage = bean.message
                } else if (e != null) {
                    if (e is GrtException) {
                        val code = e.code
                        if (code == 1) {
                            // This code-1 result has a different shape from the one built in
                            // checkFacialResult. Here the 1 sits inside the data object, and the
                            // bean's own fields are left unset. Observers of checkResult may get
                            // either form.
                            val checkFacialResultResponseBean: CheckFacialResultResponseBean = CheckFacialResultResponseBean(CheckFacialResultResponseData(null, null, null, null, 1))
                            checkResult.setValue(checkFacialResultResponseBean)
                            // Returning here skips the errorMessage post below, so a code-1
                            // failure is never reported as an error.
                            return
                        } else {
                            errorMessage = e.message
                        }
                    } else {
                        // Unlike checkFacialResult, a non-GrtException keeps its raw message,
                        // which may be null.
                        errorMessage = e.message
                    }
                } else {
                    // A failure with neither a bean nor an exception still posts, using an empty
                    // string.
                    errorMessage = ""
                }
                // Every path except code 1 ends here, including the bean case, which posts
                // bean.message.
                this@FaceRecognizedViewModel.errorMessage.setValue(errorMessage)
            }

            override fun onSuccess(t: AliTokenResponseBean) {
                super.onSuccess(t)
                // A token arrives only through this path. Failures never touch aliToken.
                aliToken.setValue(t)
            }
        })

        addDisposable(disposable)
    }
}
