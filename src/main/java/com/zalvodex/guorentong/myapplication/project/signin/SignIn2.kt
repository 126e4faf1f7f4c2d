/*
 * Runs a face-verified sign-in flow. startFaceRecognition asks FaceRecognizedViewModel for a
 * verification token. The token triggers a camera permission request and then RPVerify's face
 * check, while a face result from SignInViewModel chains into the plain sign-in request. Each step
 * reports to the SignIn2Listener and usually shows a toast. setSignInInfo should be called first
 * so the org, work and project ids are filled, and onCreate must have run so both lazily built
 * view models have an owner and their LiveData are observed.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import android.Manifest
import androidx.fragment.app.FragmentActivity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.api.BaseResponse
import app.util.ApiUrls
import app.util.LogUtils
import app.util.StringUtils
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver
import app.base.LoadingController
import permission.PermissionRequester

class SignIn2(private val context: Context, private val trueNetworkUI: LoadingController) : FullLifecycleObserver {
    private var lifecycleOwner: LifecycleOwner? = null

    private var workId: String? = null // 工号
    private var orgId: String? = null  //公司id
    private var projectId: String? = null //项目项目id
    private var listener: SignIn2Listener? = null
    /**
     * A blank value means none was supplied; startFaceRecognition then fills it from the stored
     * User.
     */
    var userBizId: String = ""

    /**
     * 签到viewModel
     */
    private val signInViewModel: SignInViewModel by lazy {
        ViewModelProvider(lifecycleOwner as ViewModelStoreOwner, ViewModelProvider.NewInstanceFactory()).get( SignInViewModel::class.java)
    }

    /**
     * 人脸识别viewModel
     */
    private val faceRecognizedViewModel: FaceRecognizedViewModel by lazy {
        // Built from the same owner store as signInViewModel, so it has the same precondition:
        // onCreate must have stored a ViewModelStoreOwner.
        ViewModelProvider(lifecycleOwner as ViewModelStoreOwner, ViewModelProvider.NewInstanceFactory()).get(FaceRecognizedViewModel::class.java)
    }

    fun getListener(): SignIn2Listener? = listener

    fun setListener(listener: SignIn2Listener?) {
        this.listener = listener
    }

    private fun onSignInResult(action: BaseResponse?) {
        action ?: return
        listener?.onSignInSucceeded(action)
        // The listener is notified before the fixed success toast is shown.
        StringUtils.showToast(context, "今日签到成功")
    }

    private fun onSignInError(msg: String?) {
        msg ?: return
        listener?.onSignInFailed(msg)
        StringUtils.showToast(context, msg)
    }

    private fun onFaceSignInResult(action: BaseResponse?) {
        action ?: return
        // The sign-in request that follows uses the stored project id, or an empty string if
        // setSignInInfo was never called.
        listener?.onFaceSignInSucceeded(action)
        // 人脸识别签到成功后请求签到接口
        signInViewModel.requestSignIn(ApiUrls.getInstance().getProjectSignInUrl(context), projectId ?: "")
    }

    private fun onFaceSignInError(msg: String?) {
        msg ?: return
        listener?.onFaceSignInFailed(msg)
        StringUtils.showToast(context, msg)
    }

    private fun onTokenReceived(action: AliTokenResponseBean?) {
        action ?: return
        listener?.onTokenReceived(action)
        // This token is handed to RPVerify only after camera permission is granted.
        val token = action.data.verifyToke
        // The cast requires the constructor's context to be a FragmentActivity; any other Context throws
        // here.
        val requester = PermissionRequester(context as FragmentActivity)
        // 申请相机权限
        requester.request(Manifest.permission.CAMERA)
                .subscribe({ aBoolean -> startFaceVerify(token, aBoolean) }) { throwable -> logError(throwable) }
    }

    /**
     * Receives the permission result. True initialises RPVerify and starts it with the token,
     * while false only shows a toast.
     */
    private fun startFaceVerify(token: String?, aBoolean: Boolean) {
        if (aBoolean) {
            // 权限允许
            // 刷脸初始化和开始
            // 初始化
            RPVerify.init(context)
            // 开始刷脸认证
            RPVerify.start(context, token, object : RPEventListener {
                // Every outcome is logged with its code, message and both extra strings. Any
                // result other than RPResult.AUDIT_PASS shows its message as a toast.
                override fun onFinish(rpResult: RPResult, s: String, s1: String) {
                    LogUtils.e("RPVerify", "onFinish:rpResult:code==" + rpResult.code + ",message==" + rpResult.message + ",s===" + s + ",s1==" + s1)
                    if (rpResult == RPResult.AUDIT_PASS) {
                        val url = ApiUrls.getInstance().projectUserFacialStateUrl(context)
                        signInViewModel.requestFaceRecord(url, projectId ?: "", workId ?: "")
                    } else {
                        //不通过
                        StringUtils.showToast(context, rpResult.message)
                    }
                }
            })

        } else {
            // 权限不允许
            StringUtils.showToast(context, "用户拒绝使用权限")
        }
    }

    /**
     * Errors from the permission stream are only logged, so the user gets no feedback in that
     * case.
     */
    private fun logError(throwable: Throwable) {
        LogUtils.e("SignIn2", "accept: " + throwable.message)
    }

    /**
     * A failed token request is reported through onFaceSignInFailed and also shown as a toast.
     */
    private fun onTokenError(msg: String?) {
        msg ?: return
        listener?.onFaceSignInFailed(msg)
        StringUtils.showToast(context, msg)
    }

    fun startFaceRecognition() {
        //先判断下用户是否传了userBizId
        if (userBizId.isBlank())
            // For example, a userBizId of "" or "   " is replaced with the stored user's id before
            // the token request.
            userBizId = User.getInstance().getUserBizId(context)
        val url = ApiUrls.getInstance().getFaceRecognizedTokenUrl(context)
        // A missing org id or work id is sent as an empty string.
        faceRecognizedViewModel.requestFaceRecognize(url, userBizId, orgId ?: "", workId ?: "")
    }

    //签到
    fun requestSignIn() {
        signInViewModel.requestSignIn(ApiUrls.getInstance().getProjectSignInUrl(context), projectId ?: "")
    }

    /**
     * 需要保存需要项目id、orgId和工号  供接口使用
     */
    fun setSignInInfo(projectId: String, orgId: String, workId: String) {
        this.workId = workId
        this.orgId = orgId
        this.projectId = projectId
    }


    /**
     * ViewModel监听
     */
    private fun observeViewModels() {
        // With no owner, none of the LiveData below is observed, so no callback, toast or face
        // check ever starts.
        val owner = lifecycleOwner ?: return
        signInViewModel.uiState.observeStates(owner, trueNetworkUI)
        signInViewModel.signInResult.observe(owner) { action -> onSignInResult(action) }
        signInViewModel.signInMessage.observe(owner) { msg -> onSignInError(msg) }
        signInViewModel.faceResult.observe(owner) { action -> onFaceSignInResult(action) }
        signInViewModel.faceMessage.observe(owner) { msg -> onFaceSignInError(msg) }
        // Both view models drive the same LoadingController, so either request shows the shared
        // progress UI.
        faceRecognizedViewModel.uiState.observeStates(owner, trueNetworkUI)
        // Receiving a token is what starts the permission request and face check; no other path
        // calls them.
        faceRecognizedViewModel.getAliToken().observe(owner) { action -> onTokenReceived(action) }
        faceRecognizedViewModel.getErrorMessage().observe(owner) { msg -> onTokenError(msg) }
    }

    override fun onPause(owner: LifecycleOwner?) {}

    override fun onResume(owner: LifecycleOwner?) {}

    override fun onDestroy(owner: LifecycleOwner?) {}

    override fun onCreate(owner: LifecycleOwner?) {
        // Stored first because observeViewModels returns early without an owner, and both lazy
        // view models read it when first built.
        lifecycleOwner = owner
        observeViewModels()
    }

    override fun onStart(owner: LifecycleOwner?) {}

    override fun onStop(owner: LifecycleOwner?) {}

    interface SignIn2Listener {
        /**
         * 签到成功
         */
        fun onSignInSucceeded(bean: BaseResponse)

        /**
         * 签到失败
         */
        fun onSignInFailed(msg: String?)

        /**
         * 人脸识别签到成功
         */
        fun onFaceSignInSucceeded(action: BaseResponse)

        /**
         * 人脸识别签到失败
         */
        fun onFaceSignInFailed(msg: String?)

        /**
         * ali token返回
         */
        fun onTokenReceived(bean: AliTokenResponseBean)

        /**
         * 申请人脸识别失败
         */
        fun onVerifyFailed(url: String?)
    }

}
