/*
 * Shows the user's join-unit application records in a swipe list and lets the user delete one. The
 * applications view model gets the records URL from onStart, loadOrderDetail, pull-to-refresh and
 * load-more, and its result and error LiveData drive the rows, the footer and the spinner. Tapping
 * a row opens a confirm dialog whose OK button asks the delete view model to remove that applyId;
 * a delete result then re-requests the current page. onStop cancels both view models' requests,
 * and onStart refreshes again when the screen comes back.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinedUnitsResponseData
import com.zalvodex.guorentong.myapplication.mine.adapter.ApplyJoinedUnitsAdapter
import com.zalvodex.guorentong.myapplication.mine.viewmodel.ApplyJoinedUnitsViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.DeleteJoinUnitViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class ApplyJoinUnitListActivity:CommonBaseActivity() {
    /**
     * Created on first access and scoped to this activity by ViewModelProvider, so the same
     * instance survives configuration changes; NewInstanceFactory needs a no-argument constructor.
     */
    private val mApplyJoinedUnitsViewModel:ApplyJoinedUnitsViewModel by lazy {
        var fatory=ViewModelProvider.NewInstanceFactory()
        var viewModel=ViewModelProvider(this,fatory)
            .get(ApplyJoinedUnitsViewModel::class.java)
        viewModel
    }
    /**
     * Kept apart from the list view model so that delete results and list results arrive on
     * separate LiveData streams.
     */
    private val mDeleteJoinUnitViewModel:DeleteJoinUnitViewModel by lazy {
        var fatory=ViewModelProvider.NewInstanceFactory()
        var viewModel=ViewModelProvider(this,fatory)
            .get(DeleteJoinUnitViewModel::class.java)
        viewModel
    }
    /**
     * Assigned in initView; the item listener and the error observer in initData both touch it, so
     * initView must run before any of those callbacks fire.
     */
    private lateinit var mAdapter:ApplyJoinedUnitsAdapter
    companion object{

        /**
         * Passes no extras, because everything the screen shows comes from the records URL.
         */
        fun start(context:Context){
            var intent=Intent(context,ApplyJoinUnitListActivity::class.java)
            context.startActivity(intent)
        }

    }
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_join_unit_list)
    }
    /**
     * Only opens ApplyJoinUnitActivity; when the user returns, onStart refreshes this list.
     */
    override fun initListeners(){
        //设置申请加入事件事件
        findViewById<LoadingButton>(R.id.loadingButtonApply).setOnLoadingClickListener { v ->
            com.zalvodex.guorentong.myapplication.mine.ApplyJoinUnitActivity.
            start(this@ApplyJoinUnitListActivity)
        }
    }
    /**
     * Builds the records URL and asks for it through refresh() each time the base class calls this
     * hook.
     */
    override fun loadOrderDetail(){
        super.loadOrderDetail()
        var url=ApiUrls.getInstance().getJoinUnitRecordsUrl(this@ApplyJoinUnitListActivity)
        mApplyJoinedUnitsViewModel.refresh(url)
    }
    override fun initView(){
        showTitleLayout(resources.getString(R.string.apply_join_unit),showBack = true)
        // Starts empty; rows are supplied later through bindPage in the result observer.
        mAdapter=ApplyJoinedUnitsAdapter(this@ApplyJoinUnitListActivity,
            emptyList<ApplyJoinedUnitsResponseData>().toMutableList())
        findViewById<SwipeRecyclerView>(R.id.srv).adapter=mAdapter
        //设置分割线
        var linearItemDecoration=LinearItemDecoration(this@ApplyJoinUnitListActivity)
        linearItemDecoration.setColor(resources.getColor(R.color.white))
        // The white dp_10 divider serves as a gap between cards rather than a visible line.
        linearItemDecoration.setDividerHeight(resources.getDimensionPixelSize(R.dimen.dp_10))
       findViewById<SwipeRecyclerView>(R.id.srv).addItemDecoration(
            linearItemDecoration
        )
        //支持刷新
        findViewById<SwipeRecyclerView>(R.id.srv).setOnSwipeRefreshListener {
            // Pull-to-refresh goes through retry() rather than refresh(); the spinner it starts is
            // stopped by one of the two observers in initData.
            var url=ApiUrls.getInstance().getJoinUnitRecordsUrl(this@ApplyJoinUnitListActivity)
            mApplyJoinedUnitsViewModel.retry(url)
        }
        //设置删除点击事件
        mAdapter.setOnItemClickListener(object : ApplyJoinedUnitsAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: ApplyJoinedUnitsResponseData?, position: Int) {
                // A row whose applyId is null offers nothing to delete, so no dialog opens.
                var applyId=data?.applyId
                if(applyId!=null){
                    showDeleteDialog(applyId)
                }
            }
        })
        //支持加载更多
        findViewById<SwipeRecyclerView>(R.id.srv).setOnLoadMoreListener { swipeRecyclerView, position ->
            var url=ApiUrls.getInstance().getJoinUnitRecordsUrl(this@ApplyJoinUnitListActivity)
            // Uses the same records URL as refresh; the paging position is left to the view model.
            mApplyJoinedUnitsViewModel.loadMore(url)
        }
    }
    override fun initData(){
        // Lets the base activity show the loading and error states of the list requests.
        mApplyJoinedUnitsViewModel.uiState.observeStates(this,this)
        mApplyJoinedUnitsViewModel.getResult().observe(this,
            { list->
                if(list==null)
                    return@observe
                // Here the spinner is cleared only when a non-null list arrives; on failure the
                // error observer clears it.
                findViewById<SwipeRecyclerView>(R.id.srv).isRefreshing=false
                // Both the spinner reset and the row binding are skipped for a null list.
                mApplyJoinedUnitsViewModel.bindPage(
                   findViewById<SwipeRecyclerView>(R.id.srv),list)
            })
        //设置加载更多状态改变事件
        mApplyJoinedUnitsViewModel.getErrorMessage().observe(this, { s->
            //更新footer状态
            mAdapter.setFooterState(3)
            findViewById<SwipeRecyclerView>(R.id.srv).isRefreshing=false
        })
        mDeleteJoinUnitViewModel.uiState.observeStates(this,this)
        // The result value is ignored; any emission is treated as a successful delete.
        mDeleteJoinUnitViewModel.getResult().observe(this,
            { result->
                StringUtils.showToast(this@ApplyJoinUnitListActivity,
                    resources.getString(R.string.delete_unit_success))
                //刷新
                var page=mApplyJoinedUnitsViewModel.pageIndex
                var url=ApiUrls.getInstance().getJoinUnitRecordsUrl(this@ApplyJoinUnitListActivity)
                mApplyJoinedUnitsViewModel.requestPage(page,url)
            })
    }

    override fun onStart() {
        super.onStart()
        var url=ApiUrls.getInstance().getJoinUnitRecordsUrl(this@ApplyJoinUnitListActivity)
        // Runs on every return to the foreground, including after ApplyJoinUnitActivity closes, so
        // new applications appear.
        mApplyJoinedUnitsViewModel.refresh(url)
    }

    override fun onStop() {
        super.onStop()
        // Cancels in-flight requests so that results don't arrive while the screen is stopped.
        mApplyJoinedUnitsViewModel.cancelRequests()
        mDeleteJoinUnitViewModel.cancelRequests()
    }

    /**
     * Holds the last confirm dialog so that a second tap can dismiss it before a new one is built.
     */
    private var dialog: CustomBVideoDialog?=null
    private lateinit var builder: CustomBVideoDialog.Builder
    private fun showDeleteDialog(applyId:String) {
        if (dialog != null) {
            dialog?.dismiss()
        }
        // 正常弹框，CustomBVideoDialog.Builder
        builder = CustomBVideoDialog.Builder(this@ApplyJoinUnitListActivity)
        builder.setTitle(resources.getString(R.string.conmfirm_delete_tips))
        // 设置按钮时，第一个参数为按钮名称，第二个参数为监听事件
        builder.setPositiveButton(resources.getString(R.string.ok),
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                // The dialog is dismissed before the delete request is sent; the applyId captured
                // from the tapped row goes into the URL.
                mDeleteJoinUnitViewModel.deleteJoinUnit(ApiUrls.getInstance()
                    .getDeleteJoinUnitRecordsUrl(this@ApplyJoinUnitListActivity,applyId))
            })
        builder.setNegativeButton(resources.getString(R.string.cancel),
            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })

        dialog = builder.createDialog(0)
        // Outside taps don't close it, so the user has to choose OK or cancel.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()

    }
}
