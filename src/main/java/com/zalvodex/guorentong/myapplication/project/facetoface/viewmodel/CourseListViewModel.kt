/*
 * Loads one page of the course list at a time for the list base class and republishes it as a
 * PagedList. requestList reads the paging state inherited from BaseListViewModel: url, subId,
 * pageNumber and pageSize. These must be set before it is called. On success the server page info
 * and records are wrapped together. On failure the page counter is stepped back and a message is
 * published on errorMessage.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.CourseListData
import com.zalvodex.guorentong.myapplication.bean.CourseListDescBean
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import app.api.AuthApi
import app.api.ListResponsePage
import app.api.PagedList

class CourseListViewModel : BaseListViewModel<CourseListData>() {

    private val _courseListResult = MutableLiveData<PagedList<CourseListData>>()

    private val _errorMessage = MutableLiveData<String>()

    val courseListResult: LiveData<PagedList<CourseListData>> get() = _courseListResult
    val errorMessage: LiveData<String> get() = _errorMessage

    override fun requestList() {
        // uiState, errorModel and loadingStyle come from the base class, so the error and loading
        // behaviour follows whatever the list screen configured.
        val disposable = AuthApi.getCourseList(url, subId, pageNumber, pageSize, object : BaseObserver<CourseListDescBean>(uiState, errorModel, loadingStyle) {
            override fun onSuccess(t: CourseListDescBean) {
                super.onSuccess(t)

                // Only pageSize and totalCount are copied from t.page. Both become null when page
                // is absent. t.data is passed through as is, possibly null.
                _courseListResult.value = PagedList(ListResponsePage(t.page?.pageSize, t.page?.totalCount), t.data)
            }

            override fun onFailure(bean: CourseListDescBean?, e: Throwable?) {
                super.onFailure(bean, e)

                // Steps pageNumber back by one after a failed load above page 1, so a failed page
                // 3 leaves 2 stored. Page 1 is never lowered to 0.
                if (pageNumber > 1) {
                    pageNumber -= 1
                }

                // The body's message comes first, then a GrtException's message, then the empty
                // string.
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
