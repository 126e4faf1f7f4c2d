/*
 * Fetches one page of course notices using the url, course id (queryString) and paging values
 * supplied by the base list view model, and republishes the result as a PagedList. Failures go to a separate message stream
 * and successes to the page stream, both plain LiveData that a fragment observes. Each page's
 * total is its page number (the study page adds its notice tab on page 1); the item total is the
 * response's page totalCount.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.ListResponsePage
import app.api.PagedList
import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseBean
import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OpenCourseNoticeListViewModel : BaseListViewModel<OpenCourseNoticeListResponseData>() {

    private val pageData = MutableLiveData<PagedList<OpenCourseNoticeListResponseData>?>()

    private val messageData = MutableLiveData<String?>()

    val messageLiveData: LiveData<String?>
        get() = messageData

    val pageLiveData: LiveData<PagedList<OpenCourseNoticeListResponseData>?>
        get() = pageData


    /**
     * All four query values are read once into locals before the call, so a page change during the
     * request does not alter what is sent.
     */
    override fun requestList() {
        //公告列表地址
        val listUrl = url
        //公开课id
        val courseId = queryString
        //本次请求页码
        val requestPageNo = pageNumber
        //本次请求每页大小
        val pageSize = pageSize
        addDisposable(
            AuthApi.getOpenCourseNoticeList(
                listUrl, courseId, requestPageNo, pageSize,
                object : BaseObserver<OpenCourseNoticeListResponseBean>(
                    uiState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.NONE
                ) {
                    override fun onFailure(bean: OpenCourseNoticeListResponseBean?, e: Throwable?) {
                        super.onFailure(bean, e)
                        // Same precedence as the config request: the bean's message, then a
                        // GrtException's message, otherwise an empty string.
                        val msg = if (bean != null) {
                            bean.message
                        } else if (e != null && e is GrtException) {
                            e.message
                        } else ""
                        messageData.setValue(msg)
                    }

                    @Throws(GrtException::class)
                    override fun onSuccess(t: OpenCourseNoticeListResponseBean) {
                        super.onSuccess(t)
                        //返回的分页信息
                        val listResponsePage = ListResponsePage(
                            t.page?.pageSize,
                            t.page?.totalCount
                        )
                        val pagedList = PagedList(
                            listResponsePage,
                            t.data,
                            requestPageNo
                        )
                        pageData.setValue(pagedList)
                    }

                }
            ))
    }
}
