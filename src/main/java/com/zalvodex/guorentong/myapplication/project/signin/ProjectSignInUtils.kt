/*
 * Drives a floating sign-in button on the project screen: it inflates the button into
 * FloatViewLayout, shows the current sign-in state through the button's label, visibility and
 * background, and on a tap opens ProjectSignInActivity, shows GeneralSignInDialogFragment or sends
 * a sign-in request. The state fields signInType, punchState, stuPunchState, punchRule, punchWay
 * and workId are filled by setProjectInfo and by LiveData results from InquireSignInViewModel and
 * SignInViewModel. Each state change ends in updateViewState. onCreate has to run before
 * queryRecord or any view-model access, because both view models are scoped to the activity that
 * onCreate stores. One shared instance is reached through the companion object.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import floatview.FloatViewCallback
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInStateResponseBean
import com.zalvodex.guorentong.myapplication.project.ProjectActivity
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver
import com.zalvodex.guorentong.myapplication.widget.floatbutton.widget.FloatViewLayout
import app.api.BaseResponse
import app.util.ApiUrls
import app.util.LogUtils
import app.util.ShadowDrawable
import app.util.StringUtils
import app.util.SpanUtils
import java.util.Date
import kotlin.LazyThreadSafetyMode

/**
 * Lifecycle callbacks from the host activity drive this class: onCreate sets everything up and
 * onDestroy stops the background animation.
 */
@BindEventBus
class ProjectSignInUtils : FullLifecycleObserver {
    private var floatLayoutView: View? = null //浮窗父布局
    private var floatView: ConstraintLayout? = null //浮窗子布局
    private var floatViewLayout: FloatViewLayout? = null //签到浮窗布局
    private var signInContainer: ConstraintLayout? = null //签到背景布局
    private var signInTagText: TextView? = null //签到文本

    private var activity: ProjectActivity? = null
    private var projectId: String? = null //项目ID
    private var orgId: String? = null //组织ID

    /**
     * With 0 the button is hidden and a tap only shows a toast. Only 1 can sign in from the button
     * or a dialog. Any other value shows a static label and opens ProjectSignInActivity.
     */
    private var signInType = 0 //项目类型 0，1，2
    private var workId: String? = ""
    /**
     * Stays -1 until a state response arrives. Every successful sign-in path sets it to 1, meaning
     * already signed today.
     */
    private var stuPunchState = -1
    /**
     * A value of 1 means sign-in is open. Any other value hides the container for every
     * signInType.
     */
    private var punchState = 0
    /**
     * 1 or 2 picks the dialog mode. Other values leave signInDialog as it was.
     */
    private var punchWay = 0
    /**
     * With 2, taps and the automatic prompt go to the dialog. Other values send a direct request.
     */
    private var punchRule = 0
    private var animator: ValueAnimator? = null //签到背景动画
    private var signInDialog: GeneralSignInDialogFragment? = null
    /**
     * Set when the dialog starts a request. While it is true, queryRecord skips the state query.
     */
    private var recordRequested = false
    /**
     * Blocks repeated direct requests until signInResult or signInMessage emits.
     */
    private var isRequesting = false
    
    // 懒初始化ViewModel
    private val inquireViewModelLazy = lazy {
        // activity!! throws if this is first read before onCreate has stored the activity.
        ViewModelProvider(activity!!, ViewModelProvider.NewInstanceFactory())[InquireSignInViewModel::class.java]
    }
    private val signInViewModelLazy = lazy {
        ViewModelProvider(activity!!, ViewModelProvider.NewInstanceFactory())[SignInViewModel::class.java]
    }
    
    private val inquireSignInViewModel: InquireSignInViewModel
        get() = inquireViewModelLazy.value
    private val signInViewModel: SignInViewModel
        get() = signInViewModelLazy.value

    companion object {
        // 线程安全的懒加载单例
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ProjectSignInUtils() }
        val instance: ProjectSignInUtils
            get() = instanceLazy.value
    }

    /**
     * Installs the callback only when onCreate found the layout. The layout then asks
     * getContentView for the button and reports taps to onClick.
     */
    private fun initFloatView() {
        // 设置浮窗
        if (floatViewLayout != null) {
            floatViewLayout?.setmFloatView(object : FloatViewCallback {
                override fun getOffsetX(): Int = -13

                override fun getOffsetY(): Int = -8

                override fun isDraggable(): Boolean = false

                override fun getContentView(): View {
                    // Each call inflates the view again and rebinds the view fields.
                    // updateViewState then makes the new view match the current state at once.
                    floatLayoutView = LayoutInflater.from(activity).inflate(R.layout.layout_float_view, null)
                    signInContainer = floatLayoutView!!.findViewById(R.id.clFloat)
                    signInTagText = floatLayoutView!!.findViewById(R.id.tvSignInTag)
                    floatView = floatLayoutView!!.findViewById(R.id.floatView)
                    updateViewState()
                    return floatLayoutView!!
                }

                override fun onClick(view: View) {
                    // Example: type 1 with punchState 1 and stuPunchState 1 opens
                    // ProjectSignInActivity; with stuPunchState 0, punchRule 2 shows the dialog
                    // and punchRule 1 sends a request. For type 1 a tap does nothing unless
                    // punchState is 1.
                    when (signInType) {
                        0 -> StringUtils.showToast(activity, "项目已结束")
                        1 -> {
                            if (punchState == 1) {
                                when (stuPunchState) {
                                    1 -> {
                                        projectId?.let { id ->
                                            activity?.let { ProjectSignInActivity.launch(it, id, signInType, stuPunchState, orgId?:"") }
                                        }
                                    }
                                    else -> {
                                        when (punchRule) {
                                            2 -> showSignInDialog()
                                            else -> {
                                                if (isRequesting.not()) {
                                                    isRequesting = true
                                                    signInViewModel.requestSignIn(ApiUrls.getInstance().getProjectSignInUrl(activity), projectId ?: "")
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        2 -> {
                            projectId?.let { id ->
                                activity?.let { ProjectSignInActivity.launch(it, id, signInType, stuPunchState, orgId?:"") }
                            }
                        }
                        else -> { }
                    }
                }
            })
        }
    }

    /**
     * A null bean is ignored. Fields missing from data fall back to -1 or 0, which hides the
     * container.
     */
    private fun applySignInState(bean: ProjectSignInStateResponseBean?) {
        bean?:return
        stuPunchState = bean.data?.stuPunchState ?: -1
        punchState = bean.data?.punchState ?: 0
        punchWay = bean.data?.punchWay ?: 0
        punchRule = bean.data?.punchRule ?: 0
        workId = bean.data?.workId ?: null
        updateViewState()

        // 满足条件时自动弹出签到对话框
        if (punchState == 1 && punchRule == 2 && stuPunchState == 0 && signInType == 1) {
            showSignInDialog()
        }
    }

    /**
     * The owner is the activity stored in onCreate, so the Context cast holds.
     */
    private fun onSignInSucceeded(lifecycleOwner: LifecycleOwner, bean: BaseResponse?) {
        if (bean == null) return
        isRequesting = false
        stuPunchState = 1
        updateViewState()
        StringUtils.showToast(lifecycleOwner as Context, "今日签到成功")
    }

    /**
     * Clears the request guard, shows the message, then maps it to a state change.
     */
    private fun onSignInError(lifecycleOwner: LifecycleOwner, message: String?) {
        if (message == null) return
        isRequesting = false
        StringUtils.showToast(lifecycleOwner as Context, message)
        handleSignInMessage(message)
    }

    /**
     * Handles the faceResult path the same way as a success, but leaves isRequesting untouched.
     */
    private fun onSignInCompleted(lifecycleOwner: LifecycleOwner, bean: BaseResponse?) {
        if (bean == null) return
        stuPunchState = 1
        updateViewState()
        StringUtils.showToast(lifecycleOwner as Context, "今日签到成功")
    }

    private fun onSignInMessage(lifecycleOwner: LifecycleOwner, message: String?) {
        if (message == null) return
        StringUtils.showToast(lifecycleOwner as Context, message)
        handleSignInMessage(message)
    }

    private fun onInquireMessage(message: String?) {}

    /**
     * Stops the pulse, makes the container transparent and gives the inner view a white shadowed
     * background.
     */
    private fun applyRoundBackground(floatView: View?) {
        animator?.cancel()
        val resources = activity?.resources ?: return
        signInContainer?.setBackgroundColor(resources.getColor(R.color.transparent))
        floatView?.let { view ->
            ShadowDrawable.setShapeShadowBackground(view, 3, resources.getColor(R.color.white), 8,
                resources.getColor(R.color.color_1f000000), 10, 0, 0)
        }
    }

    /**
     * All view fields are nullable, so calling this before getContentView only changes nothing on
     * screen.
     */
    private fun updateViewState() {
        when(signInType) {
            0 -> signInContainer?.visibility = View.GONE
            1 -> if (punchState == 1) {
                if (stuPunchState == 1) {
                    signInTagText?.text = "已签"
                    applyRoundBackground(floatView)
                } else {
                    signInTagText?.text = "签到"
                    startBackgroundAnimation(signInContainer)
                }
                signInContainer?.visibility = View.VISIBLE
            } else signInContainer?.visibility = View.GONE

            else -> if (punchState == 1) {
                signInTagText?.text = "签到"
                applyRoundBackground(floatView)
                signInContainer?.visibility = View.VISIBLE
            } else signInContainer?.visibility = View.GONE
        }
    }

    /**
     * If workId is null, signInDialog becomes null and nothing is shown. For punchWay values other
     * than 1 or 2 the earlier instance, possibly null, is used again.
     */
    private fun showSignInDialog() {
        val dialogRef = signInDialog
        if (dialogRef?.dialog?.isShowing == true) {
            return
        }
        if (punchWay == 1) {
            signInDialog = workId?.let { GeneralSignInDialogFragment.newInstance(1, projectId?:"",orgId?:"", it, punchRule) }
        } else if (punchWay == 2) {
            signInDialog = workId?.let { GeneralSignInDialogFragment.newInstance(2, projectId?:"",orgId?:"", it, punchRule) }
        }
        // On success the button is marked signed. On failure a toast is shown and the container is
        // hidden.
        signInDialog?.setOnSignInListener(object : GeneralSignInDialogFragment.Callback {
            override fun onRequestStart() {
                recordRequested = true
            }

            override fun onSuccess(baseResponse: BaseResponse) {
                stuPunchState = 1
                updateViewState()
                LogUtils.e("ProjectSignInUtils", "签到状态:success")
            }

            override fun onFailure(message: String?) {
                message?: return
                StringUtils.showToast(activity, message)
                LogUtils.e("ProjectSignInUtils", "签到状态:failure")
                signInContainer?.visibility = View.GONE
            }

        })
        activity?.let { act ->
            signInDialog?.show(act.supportFragmentManager,"GeneralSignInDialogFragment")
        }
    }

    /**
     * Matches the message text exactly. The first message marks the user signed and the second
     * marks sign-in closed. Any other message only hides the container and keeps the state fields.
     */
    private fun handleSignInMessage(message: String) {
        when (message) {
            "今日已签到" -> {
                stuPunchState = 1
                updateViewState()
            }
            "项目未开启签到" -> {
                punchState = 0
                updateViewState()
            }
            else -> signInContainer?.visibility = View.GONE
        }
    }

    /**
     * The parameter receives signInContainer, which gets a fresh round drawable that is tinted
     * every frame. The floatView field gets a plain white round background.
     */
    private fun startBackgroundAnimation(floatView: View?) {
        val resources = activity?.resources ?: return
        signInContainer?.background = resources.getDrawable(R.drawable.bg_round_solid_143b70ff)
        this.floatView?.background = resources.getDrawable(R.drawable.bg_round_solid_ffffff)
        val colorStart = resources.getColor(R.color.color_4d3b70ff)
        val colorFinish = resources.getColor(R.color.color_003b70ff)
        // Cancelling first keeps only one animator running. It is also cancelled by
        // applyRoundBackground and onDestroy.
        animator?.cancel()
        animator = ValueAnimator.ofObject(ArgbEvaluator(), colorStart, colorFinish)
        animator?.apply {
            // Each pass takes 1000 ms, then the colours run back the other way, with no end.
            duration = 1000
            setEvaluator(ArgbEvaluator())
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener { updateBackgroundColor(floatView, it) }
            start()
        }
    }

    /**
     * Only a GradientDrawable background is tinted. mutate keeps the colour change off other views
     * that load the same drawable resource.
     */
    private fun updateBackgroundColor(floatView: View?, animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        if (floatView?.background is GradientDrawable) {
            val drawable = floatView.background.mutate() as GradientDrawable
            drawable.setColor(value)
            floatView.background = drawable
        }
    }

    /**
     * Asks for the state for the current date. It does nothing while activity is null or after the
     * dialog set recordRequested.
     */
    fun queryRecord() {
        if (activity != null && recordRequested.not()) {
            inquireSignInViewModel.inquireSignInState(ApiUrls.getInstance().getProjectSignInRecordUrl(activity),
                projectId?: "0", SpanUtils.formatDate(Date().time), 0)
            recordRequested = false
        }
    }

    override fun onCreate(owner: LifecycleOwner?) {
        // Stored before any view-model access, because both lazy initialisers read it.
        activity = owner as ProjectActivity
        recordRequested = false
        floatViewLayout = owner.findViewById<View>(R.id.layoutFloat) as FloatViewLayout
        initFloatView()
        // Observers are bound to owner, so they stop when that activity is destroyed.
        inquireSignInViewModel.signInStateData().observe(owner, Observer { bean -> applySignInState(bean) })
        inquireSignInViewModel.errorData().observe(owner, Observer { message -> onInquireMessage(message) })
        signInViewModel.signInResult.observe(owner, Observer { bean -> onSignInSucceeded(owner, bean) })
        signInViewModel.signInMessage.observe(owner, Observer { message -> onSignInError(owner, message) })
        signInViewModel.faceResult.observe(owner, Observer { bean -> onSignInCompleted(owner, bean) })
        signInViewModel.faceMessage.observe(owner, Observer { message -> onSignInMessage(owner, message) })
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
        // Resetting the flag lets the next screen's queryRecord run again.
        recordRequested = false
        animator?.cancel()
    }

    /**
     * Does not refresh the view. The new signInType takes effect at the next updateViewState, for
     * example after a state response.
     */
    fun setProjectInfo(projectId: String, orgId: String, signInType: Int) {
        this.projectId = projectId
        this.orgId = orgId
        this.signInType = signInType
    }

}
