/*
 * Collects loading, content/empty, toast and error-layout requests as LiveData values, so code
 * holding only a LoadingController can drive a screen it does not own. Each LoadingController
 * method writes one enum, string or boolean into one of four MutableLiveData fields. observeStates
 * subscribes to all four for a LifecycleOwner, and the companion handlers then call the matching
 * method on the real LoadingController. Because LiveData keeps only its latest value, successive
 * calls on one field made while no observer is active collapse into the last one, and an observer
 * that becomes active receives the stored value again.
 */
package com.zalvodex.guorentong.myapplication.network

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.LogUtils
import app.base.LoadingController

/**
 * 网络请求的界面状态，通过 LiveData 分发给 [LoadingController]
 */
class BaseNetUIState : LoadingController {
    // 加载状态枚举
    enum class LoadingState {
        SHOW_DIALOG,
        DISMISS_DIALOG,
        SHOW_LAYOUT,
        DISMISS_LAYOUT,
        SHOW_CUSTOMIZE,
        DISMISS_CUSTOMIZE,
    }

    // 成功状态枚举
    enum class SuccessState {
        /**
         * NULL is the value showEmptyLayout stores; handleSuccessState turns it back into a
         * showEmptyLayout call on the observed controller.
         */
        CONTENT,
        NULL,
    }

    /**
     * Dialog, layout and custom loading share this one LiveData. If showLoadingLayout is followed
     * by showLoadingDialog while no observer is active, only SHOW_DIALOG is delivered, and the
     * layout show is never replayed.
     */
    private val loadingState = MutableLiveData<LoadingState?>()
    private val successState = MutableLiveData<SuccessState?>()
    private val toastMessage = MutableLiveData<String?>()
    /**
     * True for showErrorLayout, false for showNetworkErrorLayout. LiveData still dispatches on every
     * setValue, so each call reaches the observer again.
     */
    private val errorLayout = MutableLiveData<Boolean>()

    // 设置加载状态
    override fun showLoadingDialog() {
        // setValue delivers synchronously to active observers and must run on the main thread, as
        // LiveData requires; a call from a background thread throws.
        loadingState.setValue(LoadingState.SHOW_DIALOG)
    }

    override fun dismissLoading() {
        loadingState.setValue(LoadingState.DISMISS_DIALOG)
    }

    override fun showLoadingLayout() {
        loadingState.setValue(LoadingState.SHOW_LAYOUT)
    }

    override fun hideLoadingLayout() {
        loadingState.setValue(LoadingState.DISMISS_LAYOUT)
    }

    override fun showCustomLoading() {
        loadingState.setValue(LoadingState.SHOW_CUSTOMIZE)
    }

    override fun hideCustomLoading() {
        loadingState.setValue(LoadingState.DISMISS_CUSTOMIZE)
    }

    // 设置成功状态
    override fun showContentLayout() {
        successState.setValue(SuccessState.CONTENT)
    }

    override fun showEmptyLayout() {
        successState.setValue(SuccessState.NULL)
    }

    // 设置异常提示
    override fun showToast(string: String?) {
        // A null message is dropped here, so toastMessage only ever holds non-null strings and the
        // handler's null check is defensive.
        if (string != null) toastMessage.setValue(string)
    }

    override fun showErrorLayout() {
        errorLayout.setValue(true)
    }

    // A request the network failed: the screen's network-failure layout
    override fun showNetworkErrorLayout() {
        errorLayout.setValue(false)
    }

    fun getErrorLayout(): LiveData<Boolean> {
        return errorLayout
    }

    fun getToastMessage(): LiveData<String?> {
        return toastMessage
    }

    // 返回 LiveData 以便在 UI 层观察这些状态
    fun getLoadingState(): LiveData<LoadingState?> {
        return loadingState
    }

    fun getSuccessState(): LiveData<SuccessState?> {
        return successState
    }

    // 将各状态的观察者绑定到 trueNetworkUI
    fun observeStates(owner: LifecycleOwner, trueNetworkUI: LoadingController) {
        // 观察加载状态
        getLoadingState().observe(owner) { state: LoadingState? ->
            handleLoadingState(
                trueNetworkUI,
                state
            )
        }

        // 观察成功状态
        getSuccessState().observe(owner) { state: SuccessState? ->
            handleSuccessState(
                trueNetworkUI,
                state
            )
        }

        // 观察错误提示
        getToastMessage().observe(owner) { state: String? ->
            handleToastState(
                trueNetworkUI,
                state
            )
        }
        // 观察错误布局
        getErrorLayout().observe(owner) { state: Boolean? ->
            handleErrorLayoutState(
                trueNetworkUI,
                state
            )
        }
    }

    /**
     * The handlers take the target controller as a parameter and read no instance state, so each
     * only turns one stored value into one controller call.
     */
    companion object {
        // 处理加载状态的方法
        private fun handleLoadingState(trueNetworkUI: LoadingController, state: LoadingState?) {
            // No value means nothing to forward, so this handler returns before logging, while the
            // other three log first, null included.
            if (state == null) return
            LogUtils.log("BaseNetUIState", "dialog state:$state")
            if (state == LoadingState.SHOW_DIALOG) {
                trueNetworkUI.showLoadingDialog()
            } else if (state == LoadingState.DISMISS_DIALOG) {
                trueNetworkUI.dismissLoading()
            } else if (state == LoadingState.SHOW_LAYOUT) {
                trueNetworkUI.showLoadingLayout()
            } else if (state == LoadingState.DISMISS_LAYOUT) {
                trueNetworkUI.hideLoadingLayout()
            } else if (state == LoadingState.SHOW_CUSTOMIZE) {
                trueNetworkUI.showCustomLoading()
            } else if (state == LoadingState.DISMISS_CUSTOMIZE) {
                trueNetworkUI.hideCustomLoading()
            }
        }

        // 处理成功状态的方法
        private fun handleSuccessState(trueNetworkUI: LoadingController, state: SuccessState?) {
            LogUtils.log("BaseNetUIState", "success state:$state")
            if (state == null) return
            if (state == SuccessState.CONTENT) {
                trueNetworkUI.showContentLayout()
            } else if (state == SuccessState.NULL) {
                trueNetworkUI.showEmptyLayout()
            }
        }

        // 处理错误提示的方法
        private fun handleToastState(trueNetworkUI: LoadingController, state: String?) {
            LogUtils.log("BaseNetUIState", "errToast state:$state")
            if (state == null) return
            trueNetworkUI.showToast(state)
        }

        // 处理错误布局的方法
        private fun handleErrorLayoutState(trueNetworkUI: LoadingController, state: Boolean?) {
            LogUtils.log("BaseNetUIState", "errLayout state:$state")
            if (state == null) return
            if (state) trueNetworkUI.showErrorLayout() else trueNetworkUI.showNetworkErrorLayout()
        }
    }
}
