/*
 * Base activity that wraps every screen's layout in a shared shell with a content frame and a
 * status frame, and swaps between them to show content, loading, empty or network-failure views.
 * setContentView inflates the shell, puts the subclass layout into baseContentLayout, then calls
 * initData, initView and initListeners in that order. It also owns one lazily created progress
 * dialog guarded by isPaused and progressVisible, an optional title bar inflated from a ViewStub,
 * and click listeners that ignore repeats by storing a last-click time on the view. Lifecycle
 * hooks register with the event bus, track the activity stack, report pause and resume to
 * MobclickAgent and dispose Rx subscriptions.
 */
package com.zalvodex.guorentong.myapplication.base

import app.util.StringUtils

import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Checkable
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.dialog.ProgressDialog
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.ShadowLayout
import com.umeng.analytics.MobclickAgent

import app.util.ActivityManagerUtil
import app.util.AppUtils
import app.util.EventBusUtils
import app.util.LogUtils

import io.reactivex.rxjava3.disposables.CompositeDisposable

import app.base.LoadingController

abstract class CommonBaseActivity : AppCompatActivity(), LoadingController {
    /**
     * Assigned only in showTitleLayout; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseTitleTv: TextView
    /**
     * Assigned by showTitleLayout or showNoTitleLayout, whichever runs first.
     */
    lateinit var baseTitleLayout: View
    /**
     * Set by onPause and onResume; while true, showProgress drops the request rather than
     * deferring it.
     */
    var isPaused = false
    /**
     * Disposed in onDestroy; an RxJava CompositeDisposable disposes anything added to it after
     * that at once.
     */
    val disposables = CompositeDisposable()
    /**
     * One dialog instance is reused by every showProgress and dismissProgress call for this
     * activity.
     */
    private val progressDialog: ProgressDialog by lazy {
        val dialog = ProgressDialog.newInstance()

        dialog
    }
    /**
     * dismissProgress does nothing unless showProgress got as far as showing the dialog.
     */
    private var progressVisible = false
    /**
     * When false, touches no longer clear focus here, and ClickFocusListener moves focus to
     * rightTv instead.
     */
    var clearFocusOnTouch = true

    // True when the focused view is an EditText and the touch lies outside its bounds
    private fun isTouchOutsideEditText(v: View?, event: MotionEvent): Boolean {
        if (v == null || v !is EditText) {
            return false
        }
        // Edges count as outside because of <= and >=: an EditText at (100, 200) sized 300x80
        // spans to 400 and 280, so a touch at x = 400 is outside.
        val location = intArrayOf(0, 0)
        v.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        val right = left + v.getWidth()
        val bottom = top + v.getHeight()
        return event.x <= left || event.x >= right || event.y <= top || event.y >= bottom
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!clearFocusOnTouch) return super.dispatchTouchEvent(ev)
        // Only ACTION_DOWN is checked, so focus is cleared at most once per gesture; a null event
        // throws here.
        if (ev!!.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isTouchOutsideEditText(v, ev)) {
                if (v != null) {
                    v.clearFocus()
                    if (v is EditText)
                        // The focused EditText is passed to StringUtils.setSoftInputVisible with false
                        // after it loses focus.
                        StringUtils.setSoftInputVisible(v, false, this)
                }
            }
        }
        // The event is always passed on, so the touched view still gets it after focus is cleared.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Subclasses override these three to swap the failure, loading and empty layouts shown in
     * baseErrorLayout.
     */
    open fun getNetFailLayoutRes(): Int {
        return R.layout.common_net_fail_view
    }

    open fun getLoadingLayoutRes(): Int {
        return R.layout.loading_view
    }

    open fun getEmptyLayoutRes(): Int {
        return R.layout.common_empty_view
    }

    override fun setContentView(layoutResID: Int) {
        // The shell replaces the given layout as the root; the subclass layout becomes a child of
        // baseContentLayout, so its views exist before the init calls below.
        super.setContentView(R.layout.base_activity_base_layout)
        LayoutInflater.from(this).inflate(layoutResID, findViewById<FrameLayout>(R.id.baseContentLayout));
        initData()
        initView()
        initListeners()
    }

    abstract fun initData()
    abstract fun initView()
    open fun initListeners() {}

    open fun onStateReset() {
    }

    /**
     * Shows the network-failure layout in place of the content.
     */
    open fun resetState() {
        findViewById<FrameLayout>(R.id.baseContentLayout).visibility = View.GONE
        findViewById<FrameLayout>(R.id.baseErrorLayout).visibility = View.VISIBLE
        // Clearing first keeps repeated calls from stacking layouts in the frame.
        findViewById<FrameLayout>(R.id.baseErrorLayout).removeAllViews();
        // inflate with a root attaches to it and returns the root, so net_fresh is searched inside
        // baseErrorLayout.
        val refreshView = LayoutInflater.from(this).inflate(getNetFailLayoutRes(), findViewById<FrameLayout>(R.id.baseErrorLayout))
            .findViewById<View>(R.id.net_fresh)
        if (refreshView != null) {
            // A tap on net_fresh calls loadOrderDetail at most once per 800 ms, so subclasses
            // reload by overriding that method.
            refreshView.setOnClickListener(ThrottledClickListener(refreshView, 800, this))
        }
    }

    open fun showContentView() {
        showContentLayout()
    }

    open fun showEmptyState() {
        findViewById<FrameLayout>(R.id.baseContentLayout).visibility = View.GONE
        findViewById<FrameLayout>(R.id.baseErrorLayout).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.baseErrorLayout).removeAllViews();

        LayoutInflater.from(this).inflate(getEmptyLayoutRes(), findViewById<FrameLayout>(R.id.baseErrorLayout))
    }

    open fun showLoadingState() {
        findViewById<FrameLayout>(R.id.baseContentLayout).visibility = View.GONE
        findViewById<FrameLayout>(R.id.baseErrorLayout).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.baseErrorLayout).removeAllViews();

        LayoutInflater.from(this).inflate(getLoadingLayoutRes(), findViewById<FrameLayout>(R.id.baseErrorLayout))
    }

    /**
     * Only logs; nothing is shown.
     */
    open fun showCustomizeLoading() {
        LogUtils.e("showCustomizeLoading", "showCustomizeLoading: ")
    }
    open fun showProgress() {
        if (isFinishing) return
        // Skips the call when the dialog is already on screen, so repeated calls show one dialog.
        if(progressDialog.getDialog()!=null&&progressDialog.getDialog()!!.isShowing){
            return
        }
        if(isPaused) return
        // DialogFragment.show throws IllegalStateException for a fragment that is already added,
        // so it is removed before showing again.
        if (progressDialog.isAdded()) {
            supportFragmentManager.beginTransaction().remove(progressDialog).commit()
            progressDialog.show(supportFragmentManager, "progressDialog")
        } else {
            progressDialog.show(supportFragmentManager, "progressDialog")
        }
        progressVisible = true;
    }

    /**
     * Empty strings are ignored.
     */
    override fun showToast(string: String) {
        if(string.isNotEmpty()) StringUtils.showToast(this, string)
    }

    open fun dismissProgress() {
        if (isFinishing || !progressVisible) return
        // dismissAllowingStateLoss lets this run after state is saved, as it does from onDestroy.
        progressDialog.dismissAllowingStateLoss()
        progressVisible = false
    }

    fun showNoTitleLayout(visible: Boolean = true) {
        // Setting a ViewStub to VISIBLE inflates it, so this can create the title bar.
        baseTitleLayout = findViewById<View>(R.id.titleViewStub)
        if (visible) {
            baseTitleLayout.visibility = View.VISIBLE
        } else {
            baseTitleLayout.visibility = View.GONE
        }
    }

    /**
     * Hook called by ThrottledClickListener; empty by default.
     */
    open fun loadOrderDetail(){

    }
    fun setupRootClickListener() {
        findViewById<ConstraintLayout>(R.id.clRoot).setOnClickListener(ClickFocusListener(findViewById<ConstraintLayout>(
            R.id.clRoot),800,this))
    }

    // Click listeners below ignore repeated clicks within intervalMillis
    class ClickFocusListener(private val targetView: View, private val intervalMillis: Long, private val activity: CommonBaseActivity):
        View.OnClickListener {
        /**
         * With intervalMillis 800 and a last click at 1000, a click at 1700 is ignored (700 is not
         * > 800) and one at 1801 runs; Checkable views are never throttled.
         */
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()

            if (currentTime - targetView.getLastClickTime() > intervalMillis || targetView is Checkable) {
                targetView.setLastClickTime(currentTime)
                (targetView as ConstraintLayout).let {
                    // Moves focus off any EditText onto rightTv, which must exist in the layout,
                    // then hides the keyboard.
                    if (!activity.clearFocusOnTouch){
                        activity.findViewById<TextView>(R.id.rightTv).isFocusable=true;
                        activity.findViewById<TextView>(R.id.rightTv).isFocusableInTouchMode=true;
                        activity.findViewById<TextView>(R.id.rightTv).requestFocus();
                        StringUtils.hideKeyboard(activity.findViewById<ConstraintLayout>(
                            R.id.clRoot),activity)
                    }
                }
            }
        }
    }
    /**
     * Same throttling as ClickFocusListener; drives the retry button in resetState.
     */
    class ThrottledClickListener(private val targetView: View, private val intervalMillis: Long, private val activity: CommonBaseActivity):
        View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - targetView.getLastClickTime() > intervalMillis || targetView is Checkable) {
                targetView.setLastClickTime(currentTime)
                with(activity){
                    loadOrderDetail()
                }
            }
        }
    }
    /**
     * Throttled back button that delegates to onBack, so subclasses can change what back does.
     */
    class BackClickListener(private val targetView: View, private val intervalMillis: Long, private val activity: CommonBaseActivity):
        View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - targetView.getLastClickTime() > intervalMillis || targetView is Checkable) {
                targetView.setLastClickTime(currentTime)
                activity.onBack()
            }
        }
    }
    fun showTitleLayout(
        title: String?,
        showBack: Boolean = true,
        rightText: String? = null,
        rightTextColor: Int? = null,
        rightTextSize: Float? = null,
        showLine: Boolean = true,
        showShadow: Boolean = false,
        rightView: View? = null,
        rightAction: (() -> Unit)? = null,
    ) {
        val root = findViewById<View>(R.id.titleViewStub);
        (root as? ViewStub)?.inflate()
        val backView=findViewById<View>(com.zalvodex.guorentong.bbmg.R.id.baseBackIv)
        backView.setOnClickListener(BackClickListener(backView,800,this))
        baseTitleTv = findViewById(R.id.baseTitleTv)
        baseTitleLayout = findViewById<View>(R.id.titleViewStub)
        if(showShadow){
            baseTitleLayout = findViewById<View>(R.id.titleViewStub)
            // outlineSpotShadowColor needs API 28; below that the title view must be a
            // ShadowLayout or the cast throws ClassCastException.
            if (Build.VERSION.SDK_INT>=28) {
                baseTitleLayout.elevation=(resources.getDimension(R.dimen.dp_10))
                baseTitleLayout.outlineSpotShadowColor=resources.getColor(R.color.color_0f000000)
            }else{
                (baseTitleLayout as ShadowLayout).setShadowRadius(resources.getDimension(R.dimen.dp_4))
            }
        }
        if (title.isNullOrEmpty()) {
            // INVISIBLE keeps the title's space in the layout, unlike GONE.
            baseTitleTv.visibility = View.INVISIBLE
        } else {
            baseTitleTv.visibility = View.VISIBLE
            baseTitleTv.text = title
        }
        findViewById<ImageView>(R.id.baseBackIv).visibility=if (showBack) View.VISIBLE else View.GONE
        findViewById<View>(R.id.viewTitleLine).visibility=if (showLine) View.VISIBLE else View.GONE
        // Without rightView, rightTv shows rightText; a null rightText hides it.
        if (rightView == null) {
            findViewById<TextView>(R.id.rightTv).let { item ->
                item.visibility = if (rightText != null) View.VISIBLE else View.GONE
                if (rightText != null) {
                    item.visibility = View.VISIBLE
                    item.text = rightText
                    if (rightTextSize != null) {
                        // The size is in pixels, so callers pass values such as
                        // resources.getDimension results, not sp.
                        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize)
                    }
                    if (rightTextColor != null) {
                        item.setTextColor(rightTextColor)
                    }
                    item.setOnClickListener(ThrottledTextActionClickListener(item,800,rightAction))
                }
            }
        } else {
            // Each call adds rightView again without removing earlier children; a view that
            // already has a parent makes addView throw IllegalStateException.
            findViewById<FrameLayout>(R.id.flRight).apply {
                visibility = View.VISIBLE
                addView(rightView)
            }
            findViewById<FrameLayout>(R.id.flRight).setOnClickListener(ThrottledActionClickListener(findViewById<FrameLayout>(
                R.id.flRight),800,rightAction))
        }
    }

    /**
     * A null action still records the click time, so the click only starts the throttle window.
     */
    class ThrottledActionClickListener(private val targetView: View, private val intervalMillis: Long, private val action: (() -> Unit)?) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - targetView.getLastClickTime() > intervalMillis || targetView is Checkable) {
                targetView.setLastClickTime(currentTime)
                targetView.let { item ->
                    action?.let {
                        it.invoke()
                    }
                }
            }
        }
    }
    /**
     * Same as ThrottledActionClickListener, used for rightTv.
     */
    class ThrottledTextActionClickListener(private val targetView: View, private val intervalMillis: Long, private val action: (() -> Unit)?) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - targetView.getLastClickTime() > intervalMillis || targetView is Checkable) {
                targetView.setLastClickTime(currentTime)
                targetView.let { item ->
                    action?.let {
                        it.invoke()
                    }
                }
            }
        }
    }
    /**
     * Called by showContentView; the status frame is only hidden, and its views are cleared by the
     * next resetState, showEmptyState or showLoadingState.
     */
    override fun showContentLayout() {
        findViewById<FrameLayout>(R.id.baseContentLayout).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.baseErrorLayout).visibility = View.GONE;
    }

    /**
     * Default back action; BackClickListener calls it.
     */
    open fun onBack() {
        finish()
    }

    // LoadingController: what requests and view-model states ask of this screen
    override fun showLoadingDialog() = showProgress()
    override fun dismissLoading() = dismissProgress()
    override fun showLoadingLayout() = showLoadingState()
    override fun hideLoadingLayout() = showContentLayout()
    override fun showCustomLoading() = showCustomizeLoading()
    // A custom loading ends in onStateReset, which screens override to restore their own controls.
    override fun hideCustomLoading() = onStateReset()
    override fun showEmptyLayout() = showEmptyState()
    // The server answered (an empty list or a refusal): the empty view, not the network failure
    override fun showErrorLayout() = showEmptyLayout()
    override fun showNetworkErrorLayout() = resetState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // Assigning the flag replaces any other systemUiVisibility flags on the decor view.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        EventBusUtils.registerIfAnnotated(this);
        // Paired with removeActivity in onDestroy.
        ActivityManagerUtil.pushActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters, disposes Rx work and closes the progress dialog before leaving the activity
        // stack.
        EventBusUtils.unregisterIfAnnotated(this);
        disposables.dispose()
        dismissProgress()
        // Clears AppUtils.currentActivity only while it still points at this activity.
        if (AppUtils.currentActivity === this) AppUtils.currentActivity = null
        ActivityManagerUtil.removeActivity(this)
    }

    /**
     * Pauses report to MobclickAgent and block new progress dialogs until onResume.
     */
    override fun onPause() {
        super.onPause()
        isPaused=true;
        MobclickAgent.onPause(this)
    }

    /**
     * Clears isPaused so showProgress works again; this screen becomes AppUtils.currentActivity.
     */
    override fun onResume() {
        super.onResume()
        isPaused=false;
        AppUtils.currentActivity = this
        MobclickAgent.onResume(this)
    }
}
