/*
 * Runs one face-verification pass with the RPVerify SDK, driven by events from
 * FaceRecognizedViewModel. start saves the job parameters and asks the view model for a verify
 * token, sending the orgId set earlier through setOrgId. onCreate must already have subscribed to
 * the view model's four event streams, because every later step is a reaction to one of them. A
 * token leads to a camera permission request and then RPVerify.start. Its onFinish asks the view
 * model to check the result using the saved ids. A check result or check error clears userBizId
 * and reports to Callback, ending with onClose.
 */
package com.zalvodex.guorentong.myapplication.util

import android.Manifest
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.signin.FaceRecognizedViewModel
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver
import app.util.ApiUrls
import app.util.LogUtils
import app.util.StringUtils
import app.base.LoadingController
import permission.PermissionRequester

/**
 * The context must be both an AppCompatActivity and a ViewModelStoreOwner; otherwise the casts
 * below throw ClassCastException.
 */
class FaceRecognizedUtils(
    context: Context,
    private val trueNetworkUI: LoadingController,
) : FullLifecycleObserver {

    private var lifecycleOwner: LifecycleOwner? = null

    private val activity = context as AppCompatActivity
    /**
     * Created on first use, so the view model belongs to the host activity's store and lives as
     * long as that store does.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            context as ViewModelStoreOwner,
            ViewModelProvider.NewInstanceFactory()
        ).get(FaceRecognizedViewModel::class.java)
    }

    /**
     * Set in start and sent again with the result check, so both requests carry the same id;
     * cleared once a check result or check error arrives.
     */
    private var userBizId = ""

    var callback: Callback? = null

    private var workId = ""
    /**
     * Defaults of 2 for source and deviceType stay in effect only until start overwrites them.
     */
    private var source = 2

    private var orgId = ""

    private var projectId = ""
    private var deviceType = 2

    fun start(
        workId: String,
        source: Int,
        projectId: String,
        deviceType: Int,
    ) {
        this.workId = workId
        this.source = source
        this.projectId = projectId
        this.deviceType = deviceType
        // Read again on every start, so a user change between runs is picked up.
        this.userBizId = User.getInstance().getUserBizId(activity)
        viewModel.requestFaceRecognize(
            ApiUrls.getInstance().getFaceRecognizedTokenUrl(
                activity
            ), userBizId, orgId, workId
        )
    }

    fun setOrgId(orgId: String) {
        this.orgId = orgId
    }

    private fun onTokenReceived(bean: AliTokenResponseBean?) {
        // A null token event is dropped without any callback.
        if (bean == null) return
        // The host hears about the token before the camera permission is requested.
        callback?.onTokenReady(bean)
        val verifyToke = bean.data.verifyToke
        PermissionRequester(activity)
            .request(Manifest.permission.CAMERA).subscribe({
                startFaceVerify(verifyToke, it)
            }, {
                onPermissionError(it)
            })
    }

    private fun startFaceVerify(verifyToke: String?, it: Boolean) {
        if (it) {
            RPVerify.init(activity)
            RPVerify.start(activity,
                verifyToke, object : RPEventListener {
                    override fun onFinish(
                        rpResult: RPResult,
                        s: String,
                        s1: String
                    ) {
                        LogUtils.e(
                            "RPVerify",
                            "onFinish:rpResult:code==" + rpResult.code + ",message==" + rpResult.message + ",s===" + s + ",s1==" + s1
                        )
                        // The server check below runs for every finish code. A result other than
                        // AUDIT_PASS first shows a toast and calls onVerifyFailed, then the
                        // check's answer brings a further callback and onClose.
                        if (rpResult != RPResult.AUDIT_PASS) {
                            StringUtils.showToast(activity, rpResult.message)
                            callback?.onVerifyFailed(rpResult.message)
                        }
                        val checkFacialResultUrl = ApiUrls.getInstance().faceRecognizedResultUrl(
                            activity
                        )
                        viewModel.checkFacialResult(
                            checkFacialResultUrl, userBizId, workId,
                            source,
                            orgId, projectId, deviceType,
                        )
                    }
                })
        } else {
            // A denied permission shows only a toast: no callback fires, so the host never gets
            // onClose from this path.
            StringUtils.showToast(activity, "用户拒绝使用权限")
        }
    }

    private fun onPermissionError(it: Throwable) {
        // Permission request failures are logged only; the flow stops here.
        LogUtils.e("FaceRecognizedUtils", "accept: ${it.message}")
    }

    private fun onTokenError(it: String?) {
        if (it == null) return
        callback?.onTokenFailed(it)
        StringUtils.showToast(activity, it)
    }


    private fun onResultReceived(bean: CheckFacialResultResponseBean?) {
        if (bean == null) return
        userBizId = ""
        callback?.onResultReady(bean)
        callback?.onClose()
    }

    private fun onResultError(it: String?) {
        if (it == null) return
        userBizId = ""
        callback?.onVerifyFailed(it)
        StringUtils.showToast(activity, it)
        callback?.onClose()
    }

    override fun onCreate(owner: LifecycleOwner?) {
        this.lifecycleOwner = owner
        // Throws if owner is null. uiState drives the LoadingController, while the four event
        // observers below use the activity as their lifecycle owner.
        viewModel.uiState.observeStates(owner!!, trueNetworkUI)
        viewModel.getAliToken().observeEvent(activity) {
            onTokenReceived(it)
        }
        viewModel.getErrorMessage().observeEvent(activity) {
            onTokenError(it)
        }
        viewModel.getCheckResult().observeEvent(activity) {
            onResultReceived(it)
        }

        viewModel.getCheckErrorMessage().observeEvent(activity) {
            onResultError(it)
        }
    }

    override fun onDestroy(owner: LifecycleOwner?) {
    }

    override fun onPause(owner: LifecycleOwner?) {}
    override fun onResume(owner: LifecycleOwner?) {}
    override fun onStart(owner: LifecycleOwner?) {}
    override fun onStop(owner: LifecycleOwner?) {}

    /**
     * In a full run the order is onTokenReady, then onResultReady or onVerifyFailed, then onClose.
     * A failed token request calls onTokenFailed only.
     */
    interface Callback {
        fun onTokenReady(tokenBean: AliTokenResponseBean)

        fun onTokenFailed(it: String?)
        fun onClose()
        fun onResultReady(it: CheckFacialResultResponseBean)
        fun onVerifyFailed(it: String?)
    }
}
