/*
 * Loads a paged list of signup groups for one project, works out a display state for each item,
 * and hands the results to observers through LiveData. startLoad stores the url and project id and
 * must run first, because loadNextPage and refreshFirstPage reuse them and the url field is
 * lateinit. All three entry points pass through loadEnrollList, which picks error and loading
 * styles from the mode and requests the page through AuthApi. On success it fills in
 * meProjectState on each item and posts the whole response. bindPage then takes a response, puts
 * its list into the adapter and sets the footer from the server's total count.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.choosestudy.ChooseProjectEnrollAdapter

/**
 *  @desc   :   选择类型中的，报名项目中的项目详情页中的报名小组列表，ViewModel，实现加载、刷新及加载更多
 */
class ChooseProjectEnrollListViewModel : BaseNetViewModel() {
    /**
     * 记录地址，避免下拉刷新调用时候需要重新传入地址
     */
    lateinit var chooseStudyEnrollListUrl: String
    /**
     * 第几页
     */
    var pageIndex: Int = 1
    /**
     * 每页获取条数
     */
    var pageSize: Int = Int.MAX_VALUE
    /**
     * 报名小组所属项目的id
     */
    var projectId: String = ""
    /**
     * 加载模式：1-页面加载，2-刷新，3-加载更多
     */
    var loadMode: Int = 1
    /**
     * private，可变的，可修改的
     * 可变报名小组列表LiveData
     */
    private val enrollListLiveData = MutableLiveData<ChooseProjectEnrollListResponseBean>()
    /**
     * private，可变的，可修改的
     * 可变错误信息LiveData
     */
    private val errorLiveData = MutableLiveData<String>()
    /**
     * 返回错误信息的LiveData，只读的，不可修改
     */
    val errorMessage: LiveData<String>
        get() = errorLiveData
    /**
     * 返回报名小组列表LiveData，只读的，不可修改
     */
    val enrollListResult: LiveData<ChooseProjectEnrollListResponseBean>
        get() = enrollListLiveData

    /**
     * 开始加载
     */
    fun startLoad(url: String, projectId: String) {
        chooseStudyEnrollListUrl = url
        loadMode = 1
        pageIndex = 1
        this.projectId = projectId
        loadEnrollList(pageIndex, projectId, url, loadMode)
    }

    /**
     * 下一页
     */
    fun loadNextPage() {
        loadMode = 3
        // pageIndex moves forward before the request is sent. If that request fails, onFailure
        // steps it back by one, so a failed page 2 returns pageIndex to 1 and the next call asks
        // for page 2 again.
        pageIndex += 1
        loadEnrollList(pageIndex, projectId, chooseStudyEnrollListUrl, loadMode)
    }

    /**
     * 第一页，刷新
     */
    fun refreshFirstPage() {
        loadMode = 2
        pageIndex = 1
        loadEnrollList(pageIndex, projectId, chooseStudyEnrollListUrl, loadMode)
    }

    /**
     *  加载或刷新项目
     */
    private fun loadEnrollList(
        page: Int,
        projectId: String,
        url: String?,
        mode: Int = 1
    ) {
        // These defaults also apply to any mode other than 1, 2 or 3. Mode 1 shows layout loading
        // and layout errors, mode 2 keeps layout errors with no loading indicator, and mode 3
        // shows neither.
        var errorModel = BaseObserver.ERROR_MODEL.LAYOUT
        var loadMode = BaseObserver.LOADING_STYLE.LAYOUT
        when (mode) {
            //页面加载
            1 -> {
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT
                loadMode = BaseObserver.LOADING_STYLE.LAYOUT
            }
            //刷新
            2 -> {
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT
                loadMode = BaseObserver.LOADING_STYLE.NONE
            }
            //加载更多
            3 -> {
                errorModel = BaseObserver.ERROR_MODEL.NONE
                loadMode = BaseObserver.LOADING_STYLE.NONE
            }
        }
        val disposable = AuthApi.requestEnrollList(
            url,
            page,
            pageSize,
            projectId,
            object :
                BaseObserver<ChooseProjectEnrollListResponseBean>(uiState, errorModel, loadMode) {
                override fun onFailure(bean: ChooseProjectEnrollListResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // This checks the page captured when this request was built, not the current
                    // pageIndex, so a failure on the first page leaves pageIndex at 1.
                    if (page > 1) {
                        pageIndex -= 1
                    }
                    // A bean takes precedence and gives failMessage(). Without a bean the
                    // throwable's message is used, which may be null, and with neither the value
                    // is an empty string.
                    errorLiveData.value = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                }

                override fun isEmptyData(t: ChooseProjectEnrollListResponseBean): Boolean {
                    // Only a first page whose list is non-null and empty counts as empty; a null
                    // list or an empty later page does not.
                    return page == 1 && t.data?.isEmpty() == true
                }

                @Throws(GrtException::class)
                override fun onSuccess(t: ChooseProjectEnrollListResponseBean) {
                    super.onSuccess(t)
                    t.data?.forEach {signUpItem ->
                        val maxCount = signUpItem.maxCount?.toInt()?:0
                        val ct = t.extra?.ct
                        val signupStartTime = signUpItem.signupStartTime
                        val signupEndTime = signUpItem.signupEndTime
                        val realUserCount = signUpItem.realUserCount?.toInt()?:0
                        val signState = signUpItem.signState?:0
                        val failType = signUpItem.failType?:0
                        val checkState = signUpItem.checkState?:0
                        val haveSignup = signUpItem.haveSignup?:0
                        val failTypeProject = signUpItem.failTypeProject?:0
                        val inBlacklist: Boolean = signUpItem.inBlacklist?:false
                        val signupedOnce = signUpItem.signupedOnce
                        //0-代表未开始; 1-代表进行中(可以报名); 2-代表已结束;
                        val beginTimeState =if(signupStartTime!=null && ct !=null &&  signupStartTime>ct) {
                            0
                        }else{
                            1
                        }
                        // The end check overrides the start check. Example: with ct 100, start 150
                        // and end 200, beginTimeState is 0 and endTimeState stays 0; with end 90
                        // it becomes 2.
                        val endTimeState =if(signupEndTime!=null && ct !=null  && signupEndTime<ct) {
                            2
                        }else{
                            beginTimeState
                        }
                        //根据报名、审核、签到状态及报名时间计算项目状态
                        signUpItem.meProjectState = if(haveSignup==1){ //我-项目已报名；
                            if(checkState ==2){
                                5
                            }else if(checkState ==1){
                                6
                            }else if(checkState ==3){
                                10
                            }else{
                                if(signState ==2){
                                    7
                                }else if((signState ==0||failTypeProject==0) && !inBlacklist){
                                    8
                                }else {
                                    10
                                }
                            }

                        }else if(haveSignup==0){//项目-我未报名
                            // Example: haveSignup 0, failType 0, not blacklisted, signup open
                            // (endTimeState 1) and checkState 0 gives 1. The same item with signup
                            // not yet open falls through to 3.
                            if(failType==0  && !inBlacklist && endTimeState==1){
                                    if(checkState!=3){
                                        1
                                    }else{
                                        2
                                    }

                            }else if(failType==1){
                                if(inBlacklist){
                                    10
                                }else {
                                    2
                                }
                            }else if(endTimeState == 0){
                                3 //3-报名未开始
                            }else if(endTimeState == 2){
                                4 //4-报名已结束
                            }else{
                                0
                            }
                        }else{
                            // This branch is reached for any haveSignup other than 0 or 1. Here
                            // timing is checked before failType and the blacklist flag, which is
                            // the reverse of the branch above.
                            if(endTimeState == 0){
                                3 //3-报名未开始
                            }else if(endTimeState == 2){
                                4 //4-报名已结束
                            }else if(failType==2 || inBlacklist){
                                9
                            }else{
                                0
                            }
                        }
                    }
                    // The same response object is posted after its items were changed in place, so
                    // observers read meProjectState directly from each item.
                    enrollListLiveData.value = t
                }
            })
        addDisposable(disposable)
    }

    /**
     * 绑定page到adapter上
     *
     * @param rv 要绑定page的RecyclerView
     * @param mAdapter 与rv绑定的adapter
     * @param res adapter中用到的list列表
     *
     */
    fun bindPage(
        rv: RecyclerView, mAdapter: ChooseProjectEnrollAdapter,
        res: ChooseProjectEnrollListResponseBean
    ) {
        val list = res.data
        // When the response has no page.totalCount, nothing happens at all, including setData.
        res.page?.totalCount?.let {
            val totalCount = it.toInt()
            //这里是恢复成第一页了
            pageIndex = 1
            mAdapter.setData(list)
            //如果已显示的数据总数大于等于后台传回来的总数目，则表示数据全部加载完毕；
            val lastPos = list?.size ?: 0
            val totalItemCount = mAdapter.getDataCount()
            // The comparison uses the adapter's count after setData. Example: totalCount 25 with
            // 20 items held gives footer state 2, while 20 with 20 gives 1.
            if (totalCount <= totalItemCount) {
                //1-全部加载完毕
                mAdapter.setFooterState(1)
            } else {
                //2-可加载更多
                mAdapter.setFooterState(2)
            }
            pageIndex++
        }

    }

}
