/*
 * Fetches a course-and-test module list for an item and exposes the outcome as two LiveData
 * streams. An anonymous BaseObserver, set to TOAST errors and DIALOG loading, writes the response
 * to moduleListLiveData or an error text to errorLiveData. The read-only moduleList and
 * errorMessage views hand these to observers.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestModuleListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class CourseAndTestModuleViewModel : BaseNetViewModel() {

    val moduleListLiveData = MutableLiveData<CourseAndTestModuleListResponseBean>()
    val errorLiveData = MutableLiveData<String>()

    /**
     * 结果
     */
    val moduleList: LiveData<CourseAndTestModuleListResponseBean>
        get() = moduleListLiveData


    /**
     * 异常
     */
    val errorMessage: LiveData<String>
        get() = errorLiveData

    /**
     * The returned disposable goes to addDisposable, keeping the request with this view model.
     */
    fun requestModuleList(url: String, itemId: String) {
        val disposable = AuthApi.requestCourseAndTestModule(url = url, itemId = itemId,
            observer = object : BaseObserver<CourseAndTestModuleListResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onFailure(t: CourseAndTestModuleListResponseBean?, throwable: Throwable?) {
                    super.onFailure(t, throwable)
                    // The response's message wins over the exception text; with neither, an empty
                    // string is posted, so observers always receive a value on failure.
                    val message = if (t != null) t.message else if (throwable != null) throwable.message else ""
                    errorLiveData.value = message
                }


                override fun onSuccess(t: CourseAndTestModuleListResponseBean) {
                    super.onSuccess(t)
                    moduleListLiveData.value = t

                }
            })
        addDisposable(disposable)
    }
}
