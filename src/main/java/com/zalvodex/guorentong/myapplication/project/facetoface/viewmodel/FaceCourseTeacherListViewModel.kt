/*
 * Pages through the teacher list of a face-to-face course and republishes each page as a PagedList
 * on teacherListResult. The request parameters come from the inherited list state: url, subId,
 * pageNumber and pageSize. The error model and loading style also come from the base class. A
 * failure rolls pageNumber back and sends a text to errorMessage. The disposable is registered
 * with the base class.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import app.api.AuthApi
import app.api.ListResponsePage
import app.api.PagedList

class FaceCourseTeacherListViewModel : BaseListViewModel<FaceProjectTeacherListResponseData>() {

    private val _teacherListResult = MutableLiveData<PagedList<FaceProjectTeacherListResponseData>>()

    private val _errorMessage = MutableLiveData<String>()

    val teacherListResult: LiveData<PagedList<FaceProjectTeacherListResponseData>> get() = _teacherListResult
    val errorMessage: LiveData<String> get() = _errorMessage

    /**
     * Called by the base list logic or the screen after pageNumber has been set for the page
     * wanted. The request uses whatever pageNumber holds at this moment.
     */
    override fun requestList() {
        val disposable = AuthApi.getCourseTeacherList(
            url, subId, pageNumber,
            pageSize, object : BaseObserver<FaceProjectTeacherListResponseBean>(uiState, errorModel, loadingStyle) {
            override fun onSuccess(t: FaceProjectTeacherListResponseBean) {
                super.onSuccess(t)

                // Records are passed through unchanged, with no filtering or reshaping. A missing
                // page object gives null pageSize and totalCount.
                val pagedList = PagedList(ListResponsePage(t.page?.pageSize, t.page?.totalCount), t.data)
                _teacherListResult.value = pagedList
            }

            override fun onFailure(bean: FaceProjectTeacherListResponseBean?, e: Throwable?) {
                super.onFailure(bean, e)

                // Example: a failed request for page 2 sets pageNumber back to 1. A failed first
                // page leaves it at 1.
                if (pageNumber > 1) {
                    pageNumber -= 1
                }

                // The chosen text is the body's message, else a GrtException's message, else the
                // empty string. Any other exception type yields the empty string.
                var msg: String? = ""
                if (bean != null) {
                    msg = bean.message
                } else if (e != null && e is GrtException) {
                    msg = e.message
                }
                _errorMessage.value = msg
            }
        })

        addDisposable(disposable)
    }

}
