/*
 * Pages a training-experience list from a caller-given url and publishes each page through
 * listData, with failure text going to message. loadFirstPage stores the url that refresh and
 * loadNextPage reuse, so it is meant to run first. pageIndex is the shared state: the three entry
 * points set or advance it, a failed later page rolls it back, and bindResult reads it to choose
 * between replacing and appending rows.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.annotation.IntRange
import androidx.annotation.NonNull
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class ApplyTrainExperienceViewModel : BaseNetViewModel() {
    /**
     * Page number of the most recent request; 1 means the list is being replaced rather than
     * extended.
     */
    var pageIndex = 1
    var pageSize = 10

    // 加载方式：1-第一次 2-刷新 3-加载更多
    var loadMode = 1
    var url: String? = ""

    //通知接口请求成功数据
    private val listLiveData = MutableLiveData<TrainExperienceListResponseBean>()

    val listData: LiveData<TrainExperienceListResponseBean>
        get() = listLiveData

    private val messageLiveData = MutableLiveData<String>()

    //消息提示框的展示内容
    val message: LiveData<String>
        get() = messageLiveData


    private fun requestPage(
        page: Int,
        @NonNull url: String,
        @IntRange(from = 1, to = 3) load_mode: Int = 1
    ) {

        // These defaults match mode 1, and a mode outside 1..3 matches no branch and keeps them.
        var error_model = ERROR_MODEL.LAYOUT
        var loading_style = LOADING_STYLE.LAYOUT

        // Mode 1 shows the layout loading view and the layout error view, mode 2 shows no loading
        // view but still the layout error, and mode 3 shows neither, so a failed next page leaves
        // the screen as it was.
        when (load_mode) {
            1 -> {//第一次刷新
                error_model = ERROR_MODEL.LAYOUT
                loading_style = LOADING_STYLE.LAYOUT
            }
            2 -> {//下拉刷新
                error_model = ERROR_MODEL.LAYOUT
                loading_style = LOADING_STYLE.NONE
            }
            3 ->                //加载下一页
            {
                error_model = ERROR_MODEL.NONE
                loading_style = LOADING_STYLE.NONE
            }
        }
        val disposable = AuthApi.getTrainExperienceList(
            url,
            page,
            pageSize, object : BaseObserver<TrainExperienceListResponseBean>(
                uiState,
                error_model, loading_style
            ) {
                @Throws(GrtException::class)
                override fun onSuccess(t: TrainExperienceListResponseBean) {
                    super.onSuccess(t)
                    listLiveData.value = t
                }

                override fun onFailure(
                    t: TrainExperienceListResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(t, e)
                    // Undoes the increment made by loadNextPage so the next attempt asks for the
                    // same page again; e.g. a request for page 3 fails, pageIndex returns to 2,
                    // and the next loadNextPage requests 3 again. Page 1 requests set pageIndex
                    // directly, so there is nothing to undo.
                    if (page > 1) {
                        pageIndex--
                    }
                    var msg = if (t != null) t.failMessage() else if (e != null) e.message else "";
                    messageLiveData.value = msg
                }
            }
        )
        addDisposable(disposable)
    }

    //进行第一次刷新
    fun loadFirstPage(
        @NonNull url: String
    ) {
        this.url = url
        loadMode = 1
        pageIndex = 1
        requestPage(1, url, 1)
    }

    //加载下次刷新
    fun loadNextPage() {
        loadMode = 3
        // Advanced before the request is sent; onFailure reverts it if the request fails.
        pageIndex++
        url?.let { requestPage(pageIndex, it, 3) }
    }

    //下拉刷新
    fun refresh() {
        loadMode = 2
        pageIndex = 1
        //刷新
        url?.let { requestPage(1, it, 2) }
    }

    //更新数据
    fun bindResult(
        @NonNull mList: SwipeRecyclerView,
        @NonNull data: TrainExperienceListResponseBean
    ) {
        // Without a total count the page is dropped and the list is left unchanged.
        var _total = data.page?.totalCount?.toInt() ?: return

        // The choice depends on the current pageIndex, not on the data itself, so bindResult
        // should be given the response to the latest request.
        if (pageIndex == 1) {
            mList.setFirstData(data.data, _total)
        } else {
            mList.setLoadMoreData(data.data, _total)
        }
    }
}
