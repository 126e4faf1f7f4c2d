/*
 * Loads the party-fee application list and publishes each response to the UI. loadFirstPage stores
 * the url, year and feeType and sets loadMode to 1 before it requests. loadNextPage repeats the
 * request with those stored values and loadMode 2. For that reason loadFirstPage must run first,
 * or reading partyFeeListUrl throws UninitializedPropertyAccessException. requestPartyFeeList
 * turns the mode into an error style and a loading style, then subscribes a PartyFeeListObserver.
 * That observer writes successes to listResult and failures to errorMessage. showListData copies
 * one response's items into a SwipeRecyclerView.
 */
package com.zalvodex.guorentong.myapplication.mine.party.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

/**
 * 党费缴纳申请列表 ViewModel
 * 
 * @apiNote 负责党费缴纳申请列表的业务逻辑处理
 */
class PartyFeeListViewModel : BaseNetViewModel() {
    
    private val listResult = MutableLiveData<PartyFeeListResponseBean>()
    private val errorMessage = MutableLiveData<String>()

    // 保存请求参数，用于分页加载
    lateinit var partyFeeListUrl: String
    /**
     * These defaults hold until loadFirstPage overwrites them; loadNextPage sends whatever values
     * are stored here.
     */
    var year: String = ""
    var feeType: Int = 1
    
    // 当前的加载模式：1 首次加载，2 加载更多
    var loadMode: Int = 1
    

    
    /**
     * 获取错误信息LiveData
     */
    fun getErrorMessage(): LiveData<String> = errorMessage
    
    /**
     * 获取列表结果LiveData
     */
    fun getListResult(): LiveData<PartyFeeListResponseBean> = listResult

    /**
     * 请求党费缴纳申请列表
     *
     * @param year     年份
     * @param feeType  申请类型
     * @param url      请求地址
     * @param loadMode 请求模式：1 首次加载，2 加载更多
     */
    fun requestPartyFeeList(year: String, feeType: Int,url: String?, loadMode: Int = 1) {


        val errorModel: BaseObserver.ERROR_MODEL
        val loadingStyle: BaseObserver.LOADING_STYLE

        // Errors always use the layout style; only the loading style varies. Mode 1 shows a layout
        // loader, while mode 2 shows none, so the current list stays visible. Any other value, for
        // example 3, falls back to mode 1's LAYOUT/LAYOUT pair.
        when (loadMode) {
            1 -> {
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
            }

            2 -> {
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            }

            else -> {
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
            }
        }


        // The request uses the url argument, not the stored field, so a direct call can use a
        // different address from the one loadNextPage will repeat.
        addDisposable(
            AuthApi.partyFeeList(
                url,
                year,
                feeType,
                PartyFeeListObserver(
                    errorModel,
                    loadingStyle,
                    this,
                    uiState
                )
            )
        )
    }
    
    /**
     * 第一次加载数据
     * 
     * @param url 请求地址
     * @param year 年份
     * @param feeType 申请类型
     */
    fun loadFirstPage(url: String, year: String, feeType: Int) {

        // The parameters are stored before the request so that a later loadNextPage can resend the
        // same query.
        this.partyFeeListUrl = url
        this.loadMode = 1
        // 保存请求参数
        this.year = year
        this.feeType= feeType
        
        requestPartyFeeList(year, feeType, this.partyFeeListUrl, this.loadMode)
    }
    
    /**
     * 显示列表数据到SwipeRecyclerView
     * 
     * @param swipeRecyclerView SwipeRecyclerView实例
     * @param res 响应数据
     */
    fun showListData(swipeRecyclerView: SwipeRecyclerView, res: PartyFeeListResponseBean) {
        // The item count is the list's size, or 0 when data is null, so a null list is passed as
        // zero items.
        swipeRecyclerView.setFirstData(
            res.data,
            res.data?.size?:0
        )
    }



    /**
     * 加载下一页数据
     *
     */
    fun loadNextPage() {

        // 设置加载模式为加载更多
        this.loadMode = 2

        // 复用requestPartyFeeList方法进行下一页请求 
        requestPartyFeeList(year, feeType, partyFeeListUrl, loadMode)
    }

    /**
     * 党费缴纳申请列表观察者
     */
    class PartyFeeListObserver(
        errorModel: BaseObserver.ERROR_MODEL,
        loadingStyle: BaseObserver.LOADING_STYLE,
        private val viewModel: PartyFeeListViewModel,
        state: BaseNetUIState
    ) : BaseObserver<PartyFeeListResponseBean>(state, errorModel, loadingStyle) {



        override fun onFailure(bean: PartyFeeListResponseBean?, e: Throwable?) {

            super.onFailure(bean, e)
            // The message is chosen as for the check request: the bean's failMessage, then the
            // throwable's message, then an empty string.
            viewModel.errorMessage.value = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
        }

        /**
         * The whole response is posted, so observers of listResult receive the list together with
         * any other fields of the bean.
         */
        override fun onSuccess(t: PartyFeeListResponseBean) {
            super.onSuccess(t)
            val data = t.data
            // 保存列表数据
            viewModel.listResult.value = t
        }

        /**
         * This returns true only for a non-null empty list; for example, null data or a list of 3
         * items both give false.
         */
        override fun isEmptyData(t: PartyFeeListResponseBean): Boolean {
            val data = t.data
            return data != null && data.isEmpty()
        }

    }
}
