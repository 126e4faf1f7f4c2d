/*
 * Shows a training project's detail page in a swipe-refreshable web view and lets the user ask for
 * enrollment validation. start puts projectId, subid and showEnrollBtn into the intent, and
 * initView reads them back, loads the page for subid and shows or hides the enroll button. Tapping
 * the button sends a validation request through SignUpValidateViewModel. initData observes the
 * result, and any non-null response opens ChooseStudyEnrollInfoActivity and closes this screen.
 * Pressing back posts an event of type 10, and onEvent hides the enroll button whenever it
 * receives that type.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.SignUpValidateViewModel
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import com.zalvodex.guorentong.myapplication.widget.myWebView.SwipeWebView

import app.util.ApiUrls
import app.util.EventBusUtils
import app.util.LinkRouter
import app.util.LogUtils

import app.api.BaseResponse

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class ChooseProjectInfoActivity : CommonBaseActivity() {
    /**
     * Assigned in initView from intent extras, and set to an empty string when an extra is absent.
     * The click and refresh listeners read these fields, so initView must run before either
     * listener fires, or lateinit throws.
     */
    private lateinit var projectId: String
    private lateinit var subid: String

    /**
     * Starts true to match the intent default. onEvent clears it when an event of type 10 arrives.
     */
    private var showEnrollBtn = true

    /**
     * Created lazily on first use. NewInstanceFactory needs SignUpValidateViewModel to have a
     * no-argument constructor.
     */
    private val viewModel: SignUpValidateViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(SignUpValidateViewModel::class.java)
    }

    override fun initListeners() {
        findViewById<SwipeWebView>(R.id.swv).setOnSwipeWebViewListener(object : SwipeWebView.OnSwipeWebViewListener {
            override fun onInterceptUrl(view: WebView, url: String?) {
                LogUtils.e("ChooseProjectInfoActivity", "interceptUrl---$url")
                // Intercepted links are passed to LinkRouter, with this activity as the context.
                LinkRouter.getInstance().openLink(url, this@ChooseProjectInfoActivity)
            }

            override fun onLoadUrl(view: WebView, url: String?) {
                LogUtils.e("ChooseProjectInfoActivity", "interceptUrl---$url")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
            }

        })
        findViewById<SwipeWebView>(R.id.swv).setOnWebViewLoadingStateListener(object : SwipeWebView.OnWebViewLoadingStateListener {
            override fun showLoading() {
            }

            override fun hideLoading() {
            }

            override fun onLoadFailed() {
            }

            // Pull-to-refresh rebuilds the same subid-based URL that initView loads, so the page
            // reloads in place.
            override fun onRefresh() {
                findViewById<SwipeWebView>(R.id.swv).loadUrl(
                    ApiUrls.getInstance().projectInfoH5Url(
                        this@ChooseProjectInfoActivity,
                        subid
                    )
                )
            }

        })
        findViewById<LoadingButton>(R.id.lbEnroll).setOnLoadingClickListener {
            // The CUSTOMIZE loading style leaves the spinner to the button itself, and
            // hideCustomLoading is where it gets stopped.
            viewModel.requestSignUpValidate(
                ApiUrls.getInstance().getChooseSignUpValidateUrl(this),
                projectId,
                subid,
                loadingStyle = BaseObserver.LOADING_STYLE.CUSTOMIZE
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_project_info)
    }

    /**
     * The exit animation is set here, so every finish slides the screen out to the right,
     * including the one after a successful validation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }


    override fun initData() {
        viewModel.uiState.observeStates(this, this)
        viewModel.result
            .observe(this, Observer { enroll(it) })
    }

    /**
     * A null result does nothing and leaves the user on this page. A non-null result passes the
     * same projectId and subid to the enroll info screen.
     */
    private fun enroll(validateResult: BaseResponse?) {
        //判断是否可以报名报名
        validateResult?.let {
            ChooseStudyEnrollInfoActivity.start(
                this@ChooseProjectInfoActivity,
                projectId,
                subid
            )
            finish()
        }
    }

    override fun initView() {
        projectId = intent.getStringExtra("projectId") ?: ""
        subid = intent.getStringExtra("subid") ?: ""
        // Callers that omit this extra get true, so the button is shown by default.
        showEnrollBtn = intent.getBooleanExtra("showEnrollBtn", true)
        showTitleLayout(resources.getString(R.string.training_program), showBack = true)
        //根据showEnrollBtn显示或隐藏报名按钮
        if (showEnrollBtn)
            findViewById<LoadingButton>(R.id.lbEnroll).visibility = View.VISIBLE
        else
            findViewById<LoadingButton>(R.id.lbEnroll).visibility = View.GONE
        findViewById<SwipeWebView>(R.id.swv).loadUrl(
            ApiUrls.getInstance().projectInfoH5Url(this, subid)
        )
        // The button is enabled even when it is hidden.
        findViewById<LoadingButton>(R.id.lbEnroll).setmBtnEnabled(true)
    }

    override fun hideCustomLoading() {
        findViewById<LoadingButton>(R.id.lbEnroll).stopLoading()
    }


    override fun onBack() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // Type 10 is the type onEvent handles by hiding the enroll button, so any instance of this
        // activity that receives the event hides its button.
        EventBusUtils.post(EventMessage<String>(10))
        super.onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        // Event types other than 10 are ignored.
        when (msg.eventType) {
            10 -> {
                showEnrollBtn = false
                findViewById<LoadingButton>(R.id.lbEnroll).visibility = View.GONE
            }
        }
    }

    companion object {
        fun start(
            context: Activity,
            projectId: String,
            subid: String,
            showEnrollBtn: Boolean = true
        ) {
            val intent = Intent(context, ChooseProjectInfoActivity::class.java)
            intent.putExtra("projectId", projectId)
            intent.putExtra("subid", subid)
            intent.putExtra("showEnrollBtn", showEnrollBtn)
            context.startActivity(intent)
            // Slides in from the right, which pairs with the slide-out-to-right exit set in
            // finish.
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

}
