/*
 * Shows the enrollment entries for one project and lets the user act on each one. The project id
 * comes from the fragment arguments, and the list view model loads pages for it. Taps on an item's
 * operate button lead to a cancel or a sign-up validation request. The results come back through
 * the other two view models: a validation goes on to the enrollment info screen, and a cancel
 * reloads the list. initListener must create the adapter before initData runs, because the click
 * listener is attached only to an existing adapter.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ApiUrls
import app.util.LogUtils
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseData
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseProjectEnrollListViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.SignUpCancelViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.SignUpValidateViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BackReasonBottomSheetDialogFragment2
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import kotlinx.android.synthetic.main.fragment_project_enroll.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class ProjectEnrollFragment : CommonBaseFragment() {
    /**
     * Rebuilt every time the cancel confirmation is shown, so it only holds the most recent
     * dialog's settings.
     */
    lateinit var builder: CustomBVideoDialog.Builder
    /**
     * Holds the last cancel dialog so it can be dismissed before a new one is shown.
     */
    var dialog: CustomBVideoDialog? = null
    /**
     * Replaced with a fresh bottom sheet on every refuse-reason tap.
     */
    var backReasonDialog: BackReasonBottomSheetDialogFragment2? = null


    /**
     * Stays null when no activity is attached, so every later use goes through a null-safe call.
     */
    var adapter: ChooseProjectEnrollAdapter? = null
    /**
     * All three view models are created lazily and scoped to this fragment through
     * NewInstanceFactory.
     */
    private val listViewModel: ChooseProjectEnrollListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ChooseProjectEnrollListViewModel::class.java)
    }
    private val signUpValidateViewModel: SignUpValidateViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(SignUpValidateViewModel::class.java)
    }
    private val signUpCancelViewModel: SignUpCancelViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(SignUpCancelViewModel::class.java)
    }
    /**
     * Set on each operate-button tap and read later by the validation observer to build the
     * navigation. It falls back to empty when the tapped item has no subid.
     */
    var subid: String = ""
    /**
     * Filled from the "projectId" argument and left empty when that argument is missing.
     */
    var projectId: String = ""

    /**
     * 取消报名的确认弹框
     */
    private fun showCancelDialog(projectId: String, subid: String) {
        // Dismisses any earlier confirmation so that two cancel dialogs are never stacked.
        dialog?.dismiss()
        builder = CustomBVideoDialog.Builder(activity)
        builder.setTitle(activity!!.getString(R.string.confirm_cancel_choose_signup))
        builder.setPositiveButton(getString(R.string.ok), DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int ->
            val url = ApiUrls.getInstance().getChooseSignUpCancelUrl(context)
            signUpCancelViewModel.requestSignUpCancel(url, projectId, subid)
            dialogInterface.dismiss()
        })
        builder.setNegativeButton(getString(R.string.cancel), DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int ->
            dialogInterface.dismiss()
        })
        dialog = builder.createDialog(0)
        // The user must tap one of the two buttons; touching outside does not close the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }


    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Only the list view model's disposables are cleared when the fragment stops. The validate
        // and cancel view models are left untouched.
        listViewModel?.disposables?.clear()
    }

    override fun initListener() {
        arguments?.apply {
            // A null argument, as produced by newInstance(null), becomes an empty string.
            projectId = arguments?.getString("projectId") ?: ""
        }
        rv.layoutManager = LinearLayoutManager(context)
        adapter = activity?.let {
            // The adapter starts with an empty list, and the pages are filled in later by
            // bindPage.
            var list = mutableListOf<ChooseProjectEnrollListResponseData>()
            ChooseProjectEnrollAdapter(it, list)
        }
        rv.adapter = adapter

        val itemDecoration = LinearItemDecoration(requireActivity())
            .setColor(resources.getColor(R.color.color_eeeeee))
            .setDividerHeight(resources.getDimensionPixelSize(R.dimen.dp_1))
        itemDecoration.setMargin(resources.getDimensionPixelSize(R.dimen.dp_11), resources.getDimensionPixelSize(R.dimen.dp_11))
        itemDecoration.setShowLastDivider(false)
        rv.addItemDecoration(itemDecoration)
        refreshLayout.setColorSchemeResources(R.color.color_3e7efe)
        // Swipe-to-refresh is disabled, so the refresh listener set in initData does not fire from
        // user gestures.
        refreshLayout.isEnabled = false


        // With an empty project id, no list request is made here.
        if (projectId.length > 0) {
            var url = ApiUrls.getInstance().getChooseProjectEnrollListUrl(activity)
            listViewModel.startLoad(url, projectId)
        }
    }

    override fun onReady() {
        super.onReady()
        // Unlike initListener, this load runs even when projectId is empty.
        var url = ApiUrls.getInstance().getChooseProjectEnrollListUrl(activity)
        listViewModel.startLoad(url, projectId)
    }

    override fun initView() {
        listViewModel.apply {
            uiState.observeStates(this@ProjectEnrollFragment, this@ProjectEnrollFragment)
            enrollListResult.observe(this@ProjectEnrollFragment, Observer {
                // Null emissions are ignored, so a cleared result does not rebind the list.
                if (it == null) return@Observer
                // Stops the refresh spinner whether the page came from a pull-to-refresh or a
                // normal load.
                refreshLayout.isRefreshing = false
                adapter?.let { adapter ->
                    bindPage(rv, adapter, it)
                }
            })
            errorMessage.observe(this@ProjectEnrollFragment, Observer {
                // Any error message puts the footer into state 3, whatever the message text.
                adapter?.setFooterState(3)
            })
        }
        signUpValidateViewModel.apply {
            uiState.observeStates(this@ProjectEnrollFragment, this@ProjectEnrollFragment)
            result.observe(this@ProjectEnrollFragment, Observer {
                if (it == null) return@Observer

                // 跳转到报名页面
                ChooseStudyEnrollInfoActivity.start(activity!!, projectId, subid)
                // The host activity is closed after the navigation, so the user cannot go back to
                // this list from the enrollment screen.
                activity?.finish()
            })
        }
        signUpCancelViewModel.apply {
            uiState.observeStates(this@ProjectEnrollFragment, this@ProjectEnrollFragment)
            result.observe(this@ProjectEnrollFragment, Observer {
                if (it == null) return@Observer
                // After a successful cancel, the list reloads so that the entry shows its new
                // state.
                var url = ApiUrls.getInstance().getChooseProjectEnrollListUrl(activity)
                listViewModel.startLoad(url, projectId)

                StringUtils.showToast(activity, getString(R.string.choose_sign_up_cancel_success))

            })
        }
    }

    override fun initData() {
        adapter?.setOnItemClickListener(object :
            ChooseProjectEnrollAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: ChooseProjectEnrollListResponseData?, position: Int) {
                if (data == null) return
                if (view != null) {
                    when (view.id) {
                        com.zalvodex.guorentong.bbmg.R.id.btnOperate -> {
                            LogUtils.e("onItemClick", "btnOperate")
                            // Recorded before the state check so that the validation observer can
                            // read it when the result arrives.
                            subid = data.subid ?: ""
                            if (data.projectId != null && data.subid != null) {
                                // State 5 does nothing, and state 6 asks to confirm a cancel. Any
                                // other state, for example 3, sends a validation request. Nothing
                                // happens when the item lacks a projectId or subid.
                                when (data.meProjectState) {
                                    5 -> {}
                                    6 -> showCancelDialog(data.projectId, data.subid)
                                    else -> {
                                        var url = ApiUrls.getInstance().getChooseSignUpValidateUrl(context)
                                        signUpValidateViewModel.requestSignUpValidate(url, data.projectId, data.subid)
                                    }
                                }
                            }
                        }
                        com.zalvodex.guorentong.bbmg.R.id.clItem -> {
                            LogUtils.e("onItemClick", "clItem")

                            // 跳转到详情页面
                            data.projectId?.let { projectId ->
                                data.subid?.let { subid ->
                                    activity?.let {
                                        // The detail screen gets true only for states 1 and 2. For
                                        // example, state 3 or a null state passes false.
                                        var state = false
                                        data.meProjectState?.let {
                                            if (data.meProjectState == 1 || data.meProjectState == 2) {
                                                state = true
                                            }
                                        }
                                        ChooseProjectInfoActivity.start(it, projectId, subid, state)
                                    }
                                }
                            }
                        }
                        com.zalvodex.guorentong.bbmg.R.id.tvRefuseReason -> {
                            LogUtils.e("onItemClick", "tvRefuseReason")
                            // The item's failReason is handed to a new bottom sheet each time the
                            // link is tapped.
                            backReasonDialog = BackReasonBottomSheetDialogFragment2.newInstance(data.failReason)
                            fragmentManager?.let { backReasonDialog?.show(it, "Dialog") }
                        }
                    }
                }
            }
        })
        refreshLayout.setOnRefreshListener {
            refreshLayout.isRefreshing = true
            // Asks the view model to fetch the first page again. The spinner is cleared when
            // enrollListResult emits.
            listViewModel.refreshFirstPage()
        }

        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 到底部了
                    if (!recyclerView.canScrollVertically(1)) {
                        if (adapter == null) return

                        // While the footer is in state 1, the next page is not requested, so
                        // repeated idle events at the bottom do not start extra loads.
                        if (adapter!!.footerState != 1) {
                            listViewModel.loadNextPage()
                        }
                    }
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        // Only events of type 10 reload the list; all other event types are ignored.
        if (msg.eventType == 10) {
            var url = ApiUrls.getInstance().getChooseProjectEnrollListUrl(activity)
            listViewModel.startLoad(url, projectId)
        }
    }

    companion object {
        /**
         * @param projectId 项目id
         */
        fun newInstance(projectId: String? = null): ProjectEnrollFragment {
            val bundle = Bundle()
            bundle.putString("projectId", projectId)
            val fragment = ProjectEnrollFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun getContentLayoutId(): Int {
        return R.layout.fragment_project_enroll
    }
}
