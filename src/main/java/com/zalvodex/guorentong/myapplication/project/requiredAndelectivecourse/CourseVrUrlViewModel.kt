/*
 * Requests a course's VR address and publishes it through LiveData, with failures going to a
 * separate message. requestCourseVrUrl subscribes a BaseObserver tied to uiState, with error model
 * NONE and loading style CUSTOMIZE. It registers the subscription via addDisposable and sets
 * vrUrlResponse on success.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.CourseVrUrlResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class CourseVrUrlViewModel : BaseNetViewModel() {

    private val vrUrlResponse: MutableLiveData<CourseVrUrlResponseBean?> = MutableLiveData<CourseVrUrlResponseBean?>()
    private val message: MutableLiveData<String> = MutableLiveData<String>()

    val getMessage: LiveData<String>
        get() {
            return message
        }
    val getVrUrl: LiveData<CourseVrUrlResponseBean?>
        get() {
            return vrUrlResponse
        }

    fun requestCourseVrUrl(url: String, courseToken: String, projectId: String) {
        // AuthApi receives projectId before courseToken, the reverse of this method's parameter
        // order.
        val observer = AuthApi.getCourseVrUrl(url, projectId, courseToken,
            object : BaseObserver<CourseVrUrlResponseBean>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
                override fun onFailure(t: CourseVrUrlResponseBean?, e: Throwable?) {
                    super.onFailure(t, e)
                    // Unlike the lesson menu model, this uses the message of any throwable, not
                    // only of a GrtException.
                    message.value = if (t != null) {
                        t.message
                    } else if (e != null) {
                        e.message
                    } else {
                        ""
                    }
                }

                override fun onSuccess(o: CourseVrUrlResponseBean) {
                    super.onSuccess(o)
                    vrUrlResponse.value = o
                }
            })
        addDisposable(observer)
    }
}
