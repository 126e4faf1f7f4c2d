/*
 * Wraps SignInViewModel for a screen that registers this object as a lifecycle observer. onCreate
 * stores the owner and subscribes to the view model's LiveData. The public request methods then
 * send sign-in or face-record calls, and their outcomes come back through those observers to the
 * SignInListener. setProjectInfo should run before any request so the project id is available. The
 * view model is built lazily on first use, which needs the owner to be set already.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.api.BaseResponse
import app.util.ApiUrls
import app.util.LogUtils
import com.zalvodex.guorentong.myapplication.util.FaceRecognizedUtils
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver
import app.base.LoadingController

class SignIn(private val context: Context, private val trueNetworkUI: LoadingController) : FullLifecycleObserver {
    private var lifecycleOwner: LifecycleOwner? = null
    lateinit var faceUtils: FaceRecognizedUtils

    var userBizId: String? = null
    var orgId: String? = null
    var projectId: String? = null    //项目项目id
    private var listener: SignInListener? = null

    /**
     * 签到viewModel
     */
    private val signInViewModel: SignInViewModel by lazy {
        // Resolves the view model from the owner's ViewModelStore, so other code using the same
        // owner gets the same instance. The cast throws if the owner is null or not a
        // ViewModelStoreOwner, so this must not be touched before onCreate.
        ViewModelProvider(lifecycleOwner as ViewModelStoreOwner, ViewModelProvider.NewInstanceFactory()).get( SignInViewModel::class.java)
    }

    fun getListener(): SignInListener? = listener

    fun setListener(listener: SignInListener?) {
        this.listener = listener
    }

    private fun onSignInResult(action: BaseResponse?) {
        // Null LiveData values are dropped, so the listener only ever receives non-null responses;
        // the other three handlers follow the same rule.
        action ?: return
        listener?.onSignInSucceeded(action)
    }

    private fun onSignInError(msg: String?) {
        msg ?: return
        listener?.onSignInFailed(msg)
    }

    private fun onFaceSignInResult(action: BaseResponse?) {
        action ?: return
        LogUtils.e("qiandao", "人脸识别签到fragment")
        listener?.onFaceSignInSucceeded(action)
    }

    private fun onFaceSignInError(msg: String?) {
        msg ?: return
        listener?.onFaceSignInFailed(msg)
    }

    /**
     * 人脸识别签到
     */
    fun signInWithFace(workId: String) {
        LogUtils.e("qiandao", "人脸识别签到")
        val url = ApiUrls.getInstance().projectUserFacialStateUrl(context)
        // With no project id the face request is skipped without any callback.
        projectId?.let { signInViewModel.requestFaceRecord(url, it, workId) }
    }

    //签到
    fun requestSignIn() {
        // Unlike signInWithFace, a missing project id is sent as an empty string instead of
        // skipping the call.
        signInViewModel.requestSignIn(ApiUrls.getInstance().getProjectSignInUrl(context), projectId ?: "")
    }

    /**
     * 需要保存需要项目id与orgId  供接口使用
     */
    fun setProjectInfo(projectId: String, orgId: String) {
        this.orgId = orgId
        this.projectId = projectId

    }


    /**
     * 签到viewModel监听
     */
    private fun observeViewModel() {
        // If onCreate received null, nothing is subscribed and results never reach the listener.
        val owner = lifecycleOwner ?: return
        // Loading states drive the LoadingController, so the progress UI follows every request
        // from this view model.
        signInViewModel.uiState.observeStates(owner, trueNetworkUI)
        signInViewModel.signInResult.observe(owner) { action -> onSignInResult(action) }
        signInViewModel.signInMessage.observe(owner) { msg -> onSignInError(msg) }
        signInViewModel.faceResult.observe(owner) { action -> onFaceSignInResult(action) }
        signInViewModel.faceMessage.observe(owner) { msg -> onFaceSignInError(msg) }
    }

    interface SignInListener {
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
    }

    override fun onCreate(owner: LifecycleOwner?) {
        // The owner must be stored before observeViewModel, which reads it and triggers the lazy
        // view model creation.
        lifecycleOwner = owner
        init()
        observeViewModel()

    }

    override fun onStart(owner: LifecycleOwner?) {
    }

    override fun onResume(owner: LifecycleOwner?) {
    }

    override fun onPause(owner: LifecycleOwner?) {
    }

    override fun onStop(owner: LifecycleOwner?) {
    }

    override fun onDestroy(owner: LifecycleOwner?) {
    }

    private fun init() {
    }


}
