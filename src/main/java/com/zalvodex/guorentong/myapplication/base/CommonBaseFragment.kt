/*
 * Base screen that inflates one root layout with a content frame and a shared status frame.
 * Subclass content goes into the content frame once; the status frame is cleared and refilled with
 * a loading, empty or network-error layout as needed. LoadingController calls are routed to these
 * view switches and to a progress dialog, which is gated by the paused and progressShowing flags.
 * onActivityCreated registers the event bus and then runs initView, initListener and initData in
 * that order. onDestroy unregisters, disposes subscriptions and dismisses the dialog. Views are
 * found through a cache that onDestroyView empties.
 */
package com.zalvodex.guorentong.myapplication.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.dialog.ProgressDialog
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.base.LoadingController
import app.util.EventBusUtils
import app.util.LogUtils
import app.util.StringUtils

abstract class CommonBaseFragment: Fragment(), LoadingController {
    /**
     * Inflated only once, so later onCreateView calls return this same view instead of building a
     * new one.
     */
    var rootView: View? = null
    /**
     * Set by showLoading; cleared only after dismissLoading actually dismisses, so a second
     * showLoading cannot stack another dialog.
     */
    protected var progressShowing = false
    /**
     * True between onPause and onResume; while it is set, showLoading shows nothing.
     */
    protected var paused = false
    /**
     * Filled lazily by findCachedView and emptied in onDestroyView.
     */
    protected val viewCache: MutableMap<Int,View> = mutableMapOf<Int,View>()
    /**
     * Disposed in onDestroy, so subscriptions added here end with the fragment.
     */
    val disposables = CompositeDisposable()

    private val progressDialog by lazy { ProgressDialog.newInstance() }

    /**
     * Hides the content frame and fills the cleared status frame with the net-fail layout; the
     * retry hook is wired only if that layout contains net_fresh.
     */
    open fun showNetError() {
        (findCachedView(R.id.baseContentLayout) as FrameLayout).visibility = View.GONE
        (findCachedView(R.id.baseErrorLayout) as FrameLayout).visibility = View.VISIBLE
        (findCachedView(R.id.baseErrorLayout) as FrameLayout).removeAllViews()
        LayoutInflater.from(context).inflate(
            getErrorLayoutId(),
            findCachedView(R.id.baseErrorLayout) as FrameLayout
        )
        val netFresh: View? = (findCachedView(R.id.baseErrorLayout) as FrameLayout).findViewById<View>(R.id.net_fresh)
        // Each call builds a new listener, so the tap timer restarts per error view; taps at t and
        // t+500 ms give one retry, and a tap at t+900 ms gives another (900 > 800).
        netFresh?.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                // Ignore repeated taps within 800 ms
                if (now - lastClickTime > 800L) {
                    lastClickTime = now
                    onRetry()
                }
            }
        })
    }

    /**
     * By default this only shows the content frame again; a subclass that must reload overrides
     * it.
     */
    open fun onRetry() {
        showContent()
    }

    open fun showContent() {
        (findCachedView(R.id.baseContentLayout) as FrameLayout).visibility = View.VISIBLE
        (findCachedView(R.id.baseErrorLayout) as FrameLayout).visibility = View.GONE
    }

    /**
     * Same frame swap as showNetError, but the empty layout gets no retry hook.
     */
    override fun showEmptyLayout() {
        (findCachedView(R.id.baseContentLayout) as FrameLayout).visibility = View.GONE
        (findCachedView(R.id.baseErrorLayout) as FrameLayout).visibility = View.VISIBLE
        (findCachedView(R.id.baseErrorLayout) as FrameLayout).removeAllViews()
        LayoutInflater.from(context).inflate(
            getEmptyLayoutId(),
            findCachedView(R.id.baseErrorLayout) as FrameLayout
        )
    }

    override fun showToast(message: String?) {
        if (!message.isNullOrEmpty()) {
            StringUtils.showToast(context?.applicationContext, message)
        }
    }

    open fun showLoading() {
        // Skips when hidden, paused, already flagged, or when the dialog's own Dialog is still on
        // screen.
        if (isHidden || progressShowing || (progressDialog.dialog?.isShowing == true) || paused) {
            return
        }
        progressDialog.show(childFragmentManager, "progressDialog")
        progressShowing = true
    }

    override fun dismissLoading() {
        if (!progressShowing) {
            return
        }
        // With no fragment manager the flag stays true, so a later dismissLoading tries again.
        if (fragmentManager == null) {
            LogUtils.e("CommonBaseFragment", "dismiss: $this not associated with a fragment manager.")
        } else {
            progressDialog.dismiss()
            progressShowing = false
        }
    }

    /**
     * Leaves the content frame's visibility as it is, unlike the error and empty views.
     */
    open fun showLoadingView() {
        (findCachedView(R.id.baseErrorLayout) as FrameLayout).visibility = View.VISIBLE
        (findCachedView(R.id.baseErrorLayout) as FrameLayout).removeAllViews()
        LayoutInflater.from(context).inflate(
            getLoadingLayoutId(),
            findCachedView(R.id.baseErrorLayout) as FrameLayout
        )
    }

    open fun showCustomizeLoading() {
        LogUtils.e("showCustomizeLoading","showCustomizeLoading: ")
    }

    open fun dismissCustomizeLoading() {
    }

    // LoadingController: what requests and view-model states ask of this screen
    override fun showLoadingDialog() = showLoading()
    override fun showLoadingLayout() = showLoadingView()
    override fun hideLoadingLayout() = showContent()
    override fun showCustomLoading() = showCustomizeLoading()
    override fun hideCustomLoading() = dismissCustomizeLoading()
    override fun showContentLayout() = showContent()
    // The server answered (an empty list or a refusal): the empty view, not the network failure
    override fun showErrorLayout() = showEmptyLayout()
    override fun showNetworkErrorLayout() = showNetError()

    /**
     * initView runs before initListener and initData, so those two can use views that initView set
     * up.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EventBusUtils.registerIfAnnotated(this)
        initView()
        initListener()
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A kept rootView skips inflation, which also keeps the subclass content from being added
        // twice.
        if(rootView == null) {
            rootView =
                inflater.inflate(R.layout.base_fragment_base_layout, container, false)
            // Passing the content frame as parent attaches the subclass layout to it directly.
            inflater.inflate(
                getContentLayoutId(),
                rootView?.findViewById<ViewGroup>(com.zalvodex.guorentong.bbmg.R.id.baseContentLayout)
            )
        }
        return rootView
    }

    /**
     * Subscriptions are disposed before the dialog is dismissed, so no pending result can reopen
     * it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregisterIfAnnotated(this)
        disposables.dispose()
        dismissLoading()
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        paused = true
        FragmentTrackHelper.trackFragmentPause(this)
    }

    open fun onReady(){

    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        paused = false
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    protected abstract fun initView()

    protected abstract fun initListener()

    protected abstract fun initData()

    open fun clearViewCache() {
        viewCache.clear()
    }

    @Suppress("UNCHECKED_CAST", "unused")
    open fun findCachedView(id: Int): View? = viewCache.getOrPut(id) {
        view?.findViewById(id) ?: return null
    }

    @LayoutRes
    open fun getLoadingLayoutId(): Int {
        return com.zalvodex.guorentong.myapplication.R.layout.loading_view
    }

    @LayoutRes
    fun getErrorLayoutId(): Int{
        return com.zalvodex.guorentong.myapplication.R.layout.common_net_fail_view
    }

    @LayoutRes
    fun getEmptyLayoutId(): Int{
        return com.zalvodex.guorentong.myapplication.R.layout.common_empty_view
    }

    @LayoutRes
    protected abstract fun getContentLayoutId(): Int

    /**
     * Cached views belong to the destroyed hierarchy; clearing makes the next lookup search the
     * current view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
