/*
 * Loads a paged list of projects, either the user's own projects or team projects, and publishes
 * each result or error message through LiveData for the screen. The refresh, reload and load-more
 * entry points set the load mode and page number, then pick a request by the tab index: 0 requests
 * the user's own list and any other value requests the team list. Each request creates an observer
 * that holds the requested page number and this view model. The observer later writes into
 * projectLiveData or messageLiveData, and can step pageIndex back on failure.
 */
package com.zalvodex.guorentong.myapplication.project.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.MyProjectBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class MyProjectListShowViewModel : BaseNetViewModel() {

    /**
     * Shared with the observers: load-more raises it before the request, and an observer lowers it
     * again if a page above 1 fails.
     */
    internal var pageIndex = 1   //当前是第几页
    private var pageSize = 10
    /**
     * Set to 1 for refresh, 2 for reload and 3 for load more.
     */
    private var loadMode = 1
    internal val projectLiveData = MutableLiveData<MyProjectBean>()

    internal val messageLiveData = MutableLiveData<String>()

    fun getMessageData(): LiveData<String> {
        return messageLiveData
    }

    fun getProjectData(): LiveData<MyProjectBean> {
        return projectLiveData
    }

    fun refreshProjectList(index: Int, tab: Int, url: String, teamUrl: String) {
        loadMode = 1
        pageIndex = 1
        if (index == 0) {
            requestMyProjectList(pageIndex, tab, url)
        } else {
            requestMyTeamProject(pageIndex, tab, teamUrl)
        }
    }

    fun loadMoreProjectList(index: Int, tab: Int, url: String, teamUrl: String) {
        loadMode = 3
        // The page number is raised before the response arrives. For example, going from 2 to 3
        // and then failing puts it back to 2 through the observer.
        pageIndex += 1
        if (index == 0) {
            requestMyProjectList(pageIndex, tab, url)
        } else {
            requestMyTeamProject(pageIndex, tab, teamUrl)
        }
    }

    fun reloadProjectList(index: Int, tab: Int, url: String, teamUrl: String) {
        loadMode = 2
        this.pageIndex = 1
        if (index == 0) {
            requestMyProjectList(pageIndex, tab, url)
        } else {
            requestMyTeamProject(pageIndex, tab, teamUrl)
        }
    }

    fun requestMyProjectList(pageNum: Int, tab: Int, url: String) {
        // The observer is given pageNum, the page actually requested, so its result is tagged with
        // that page even if pageIndex changes before the response returns.
        val disposable = AuthApi.getMyProjectList(
            pageNum,
            pageSize,
            tab,
            "13145854983311",
            "",
            url,
            ProjectListObserver(
                pageNum,
                this,
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            )
        )
        // The subscription is passed to the base class through addDisposable, like every request
        // made here.
        addDisposable(disposable)
    }

    fun requestMyTeamProject(pageNum: Int, tab: Int, url: String) {
        val disposable = AuthApi.getTeamProjectList(
            pageNum,
            pageSize,
            url,
            TeamProjectListObserver(
                    pageNum,
                    this,
                    uiState,
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.CUSTOMIZE
            )
        )
        addDisposable(disposable)
    }

}
