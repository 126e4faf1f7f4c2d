/*
 * Adds a periodic login-token check to the player screen from PlayerActivity. `start` packs the
 * base player extras plus course and source fields into an intent, and `initData` reads them back
 * and subscribes to TokenCheckViewModel's three LiveData streams. The TimeKeeper runs while the
 * screen is started: `onStart` starts it, `onStop` cancels its tasks, and `onDestroy` stops it.
 * Each tick in `onTimeKeep` sends a token check. A re-login error releases the player's resources
 * and shows the re-login dialog.
 */
package com.zalvodex.guorentong.myapplication.project

import app.util.LogUtils

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.util.live.PlayerActivity
import app.util.ApiUrls
import app.util.ReLoginDialogHelper
import app.util.TimeKeeper

class NewLiveActivity :PlayerActivity(), TimeKeeper.TimeKeepListener {

    companion object {
        fun start(
            context: Context,
            domain: String,
            liveId: String,
            command: String,
            courseId: String,
            sourceId: String? = null,
            sourceType: String,
            itemId: String? = null,
            appId:Int = 1,
            userId:Long
        ) {
            val intent = Intent(context, NewLiveActivity::class.java)
            // The base extras go in first, then this class's own keys; these keys must match the
            // names `initData` reads. `sourceId` and `itemId` may be null.
            PlayerActivity.fillIntentExtras(context, intent, domain, liveId, command, appId, userId)
            intent.putExtra("courseId", courseId)
            intent.putExtra("sourceId", sourceId)
            intent.putExtra("sourceType", sourceType)
            intent.putExtra("itemId", itemId)
            context.startActivity(intent)
        }

        private fun onTokenChecked(response: BaseResponse?) {

        }

        private fun handleResultCode(activity: NewLiveActivity, result: BaseResponse?) {
            // Nothing happens when the response or its result code is null. Otherwise the code is
            // handed to the dialog helper, and playback resources are released before the dialog
            // appears.
            result?.resultCode?.toInt()?.let {
                activity.releaseResources()
                ReLoginDialogHelper.INSTANCE.show(activity, it)
            }
        }

        private fun onTokenToast(message: String?) {

        }
    }

    var courseId: String? = null
    var sourceId: String? = null
    var sourceType: String? = null
    var itemId: String? = null
    private var timeKeeper: TimeKeeper? = null
    /**
     * The ViewModel is created on first use, after the activity exists, and is scoped to the
     * activity. NewInstanceFactory needs the no-argument constructor that TokenCheckViewModel has.
     */
    private val tokenCheckViewModelLazy = lazy {
        // 初始化ViewModel
        val viewModel =
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
                TokenCheckViewModel::class.java
            )
        viewModel
    }

    private val tokenCheckViewModel: TokenCheckViewModel
        get() = tokenCheckViewModelLazy.value


    private fun initTimeKeeper() {
        // Until this runs, `timeKeeper` is null, so the null-safe calls in the lifecycle methods
        // do nothing.
        timeKeeper = TimeKeeper.getInstance(this)
        timeKeeper?.setListener(this)
    }


    override fun initData() {
        // The base player setup runs before this class reads its own extras.
        super.initData()
        courseId = intent.getStringExtra("courseId")
        sourceId = intent.getStringExtra("sourceId")
        sourceType = intent.getStringExtra("sourceType")
        itemId = intent.getStringExtra("itemId")


        // The listener is attached before the observers, so a tick can call `onTimeKeep` once the
        // timer is started.
        initTimeKeeper()

        // ViewModel监听
        tokenCheckViewModel.getSuccessLiveData().observe(
            this@NewLiveActivity
        ) { response: BaseResponse? ->
            onTokenChecked(
                response
            )
        }
        // Only result codes 1100–1104 reach this stream, so every value here leads to the re-login
        // dialog.
        tokenCheckViewModel.getErrorLiveData().observe(this@NewLiveActivity) { result: BaseResponse? ->
            handleResultCode(
                this@NewLiveActivity,
                result
            )
        }
        tokenCheckViewModel.getToastMessage().observe(
            this@NewLiveActivity
        ) { message: String? ->
            onTokenToast(
                message
            )
        }
    }

    // 在Activity销毁时停止计时器
    override fun onDestroy() {
        // The timer is stopped before the base teardown, so no tick fires into a destroyed
        // activity.
        timeKeeper?.stop()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        timeKeeper?.start()
    }

    override fun onStop() {
        // Cancelling on stop and restarting in `onStart` means the checks only run while the
        // screen is visible.
        super.onStop()
        // 停止计时器
        timeKeeper?.cancelTasks()
    }


    override fun onTimeKeep() {
        LogUtils.e("NewLiveActivity", "onTimeKeep")
        // The check URL is rebuilt on every tick rather than cached.
        val tokenCheckUrl = ApiUrls.getInstance().checkLoginStatusUrl(this)
        tokenCheckViewModel.requestTokenCheck(tokenCheckUrl)
    }
}
