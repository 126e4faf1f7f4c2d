/*
 * Observes an Rx stream of ApiResult values and drives a LoadingController's loading and error UI
 * around it. onStart posts a delayed show-loading message to ObserverHandler. Success, handled
 * results, failures or completion then post hide messages or remove pending ones, so a request
 * that finishes within loadingDelay never shows loading. onNext routes successful or isEmptyData
 * values to onSuccess; everything else, plus thrown exceptions and onError, goes to
 * handleError. handleError hides loading and shows an error layout and/or toast chosen by
 * errorModel, with text from buildFailMessage, then always reports through onFailure to
 * onFailed.
 */
package com.zalvodex.guorentong.myapplication.common.network

import android.os.Handler
import android.os.Message
import app.base.ApiResult
import app.base.LoadingController
import app.util.LogUtils
import app.util.NetworkUtils
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ObserverHandler.Companion.MSG_HIDE_CUSTOM
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ObserverHandler.Companion.MSG_HIDE_DIALOG
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ObserverHandler.Companion.MSG_HIDE_LAYOUT
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ObserverHandler.Companion.MSG_SHOW_CUSTOM
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ObserverHandler.Companion.MSG_SHOW_DIALOG
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ObserverHandler.Companion.MSG_SHOW_LAYOUT
import io.reactivex.rxjava3.observers.DisposableObserver
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.ref.WeakReference

open class BaseObserver<T : ApiResult>(
    view: LoadingController?,
    private val errorModel: ERROR_MODEL = ERROR_MODEL.LAYOUT_TOAST,
    private val loadingStyle: LOADING_STYLE = LOADING_STYLE.DIALOG,
) : DisposableObserver<T>() {

    /**
     * Held weakly so a pending request does not keep the controller alive; every UI call goes
     * through get() and is skipped once it is collected or when view was null.
     */
    private val viewRef: WeakReference<LoadingController>? = view?.let { WeakReference(it) }
    /**
     * Created on first access, normally in onStart, so the Handler binds to the Looper of the
     * subscribing thread; that thread must have a Looper or construction throws.
     */
    private val handlerLazy: Lazy<ObserverHandler> = lazy { ObserverHandler(viewRef) }
    private val handler: ObserverHandler get() = handlerLazy.value
    /**
     * Milliseconds before the loading indicator is posted; 500 unless the four-argument
     * constructor overrides it after the primary constructor has run.
     */
    private var loadingDelay = 500L

    constructor(
        view: LoadingController?,
        errorModel: ERROR_MODEL = ERROR_MODEL.LAYOUT_TOAST,
        loadingStyle: LOADING_STYLE = LOADING_STYLE.DIALOG,
        loadingDelay: Long,
    ) : this(view, errorModel, loadingStyle) {

        this.loadingDelay = loadingDelay
    }

    override fun onStart() {
        super.onStart()

        with(handler) {
            when (loadingStyle) {
                // Posted with a delay rather than shown now: a hide message handled first calls
                // removeCallbacksAndMessages(null) and drops this one. Example: with the 500 ms
                // default, a reply at 200 ms means the dialog never appears.
                LOADING_STYLE.DIALOG -> sendEmptyMessageDelayed(MSG_SHOW_DIALOG, loadingDelay)
                LOADING_STYLE.LAYOUT -> sendEmptyMessageDelayed(MSG_SHOW_LAYOUT, loadingDelay)
                LOADING_STYLE.CUSTOMIZE -> sendEmptyMessageDelayed(MSG_SHOW_CUSTOM, loadingDelay)
                else -> {}
            }
        }

    }

    /**
     * Not called after onError, so failures hide loading in handleError instead; for LAYOUT
     * nothing is posted here because onNext removes a still-pending MSG_SHOW_LAYOUT and sets the
     * content or error layout itself.
     */
    override fun onComplete() {
        with(handler) {
            when (loadingStyle) {
                LOADING_STYLE.DIALOG -> sendEmptyMessage(MSG_HIDE_DIALOG)
                LOADING_STYLE.LAYOUT -> {}
                LOADING_STYLE.CUSTOMIZE -> sendEmptyMessage(MSG_HIDE_CUSTOM)
                else -> {}
            }
        }

    }

    override fun onNext(t: T) {
        try {
            // isEmptyData is checked first so a subclass can claim a result whatever isSuccess says:
            // claimed results show the error layout but still reach onSuccess, unclaimed
            // successes show content, and the rest go to handleError with the result.
            val isEmptyData = isEmptyData(t)
            if (t.isSuccess() && !isEmptyData) {
                viewRef?.get()?.showContentLayout()
                onSuccess(t)
                handler.removeMessages(MSG_SHOW_LAYOUT)
            } else if (isEmptyData) {
                viewRef?.get()?.showErrorLayout()
                onSuccess(t)
                handler.removeMessages(MSG_SHOW_LAYOUT)
            } else
                handleError(t)
        } catch (e: Exception) {
            // Any exception from isEmptyData, onSuccess (which may throw GrtException) or the
            // view becomes a failure with no result, so the exception's message is shown.
            handleError(null, e)
        }

    }

    override fun onError(e: Throwable) {
        handleError(null, e)
    }

    /**
     * Hook for subclasses; errorMsg comes from onFailure, not from buildFailMessage.
     */
    open fun onFailed(result: T?, e: Throwable?, errorMsg: String?) {}

    private fun handleError(result: T? = null, e: Throwable? = null) {
        // Hides loading for the style in use; LAYOUT is hidden only under TOAST and NONE, since the LAYOUT
        // and LAYOUT_TOAST models replace the loading layout with an error layout below.
        when {
            loadingStyle == LOADING_STYLE.DIALOG -> handler.sendEmptyMessage(MSG_HIDE_DIALOG)
            loadingStyle == LOADING_STYLE.LAYOUT && (errorModel == ERROR_MODEL.TOAST || errorModel == ERROR_MODEL.NONE) -> handler.sendEmptyMessage(
                MSG_HIDE_LAYOUT
            )
            loadingStyle == LOADING_STYLE.CUSTOMIZE -> handler.sendEmptyMessage(MSG_HIDE_CUSTOM)
            else -> {}
        }

        // The UI part is skipped when the controller is gone, but onFailure below still runs.
        viewRef?.get()?.let { view ->
            val msg = buildFailMessage(result, e)
            // The fallback text ex and the no-connection text in buildFailMessage both contain
            // this substring, so an exception with no message, or no network, selects the network
            // error layout.
            val isNetworkException = msg.contains("网络")
            when (errorModel) {
                ERROR_MODEL.LAYOUT -> {
                    if (isNetworkException) view.showNetworkErrorLayout() else view.showErrorLayout()
                    // Clears any loading message still queued, so a delayed show cannot cover the
                    // error layout.
                    handler.removeCallbacksAndMessages(null)
                }
                ERROR_MODEL.TOAST -> view.showToast(msg)
                ERROR_MODEL.LAYOUT_TOAST -> {
                    if (isNetworkException) view.showNetworkErrorLayout() else view.showErrorLayout()
                    view.showToast(msg)
                    handler.removeCallbacksAndMessages(null)
                }
                else -> {}
            }
        }

        onFailure(result, e)
    }


    /**
     * 构造失败信息
     */
    private fun buildFailMessage(result: T?, e: Throwable?): String {
        LogUtils.e("acorn", "msg--------------")
        val ex = "网络异常"
        var message = ""
        // A result takes precedence over the exception; with both null the empty string is
        // returned.
        when {
            result != null -> {
                // Evaluated without using the value; the branches below set or return the message
                when {
                    result.failMessage().isNullOrEmpty().not() -> result.failMessage()
                    result.code() != 501 -> result.code()
                }

                // Codes 501 to 504 set message and fall through to the final log and return, other
                // listed codes return at once, and unlisted codes return failMessage() or ex; only
                // a successful result maps 0. Example: a failed result with code 7 and null
                // failMessage returns ex.
                if (result.isSuccess()) {
                    when (result.code()) {
                        0 -> return "验证码已发送，30分钟内有效"
                        501 -> message = "您1分钟内已获取过验证码，请1分钟后再获取"
                        502, 503 -> message = "获取验证码超过上限，24小时后再试"
                        504 -> message = "请输入有效验证码"

                        1000 -> return "该手机号未注册"
                        1001 -> return "当前用户不可用"
                        1002 -> return "您的账号已被冻结，请15分钟后再登录"
                        1004 -> return "该手机号已被注册"

                        else -> return result.failMessage() ?: ex
                    }
                } else {
                    when (result.code()) {
                        501 -> message = "您1分钟内已获取过验证码，请1分钟后再获取"
                        502, 503 -> message = "获取验证码超过上限，24小时后再试"
                        504 -> message = "请输入有效验证码"

                        1000 -> return "该手机号未注册"
                        1001 -> return "当前用户不可用"
                        1002 -> return "您的账号已被冻结，请15分钟后再登录"
                        1004 -> return "该手机号已被注册"

                        else -> return result.failMessage() ?: ex
                    }
                }
            }
            // Exceptions yield their message, or ex when it is null; the connectivity check
            // applies only to non-GrtException errors, where network type 0 gives the
            // no-connection text whatever the message is.
            e != null -> message = if (e is GrtException) {
                with(e.message) {
                    message = ex
                    this?.let { message = it }
                }
                message
            } else if (NetworkUtils.getNetworkType(MyApplication.instance) == 0) {
                message = "当前网络不可用，请检查你的网络设置"
                message
            } else {
                with(e.message) {
                    message = ex
                    this?.let { message = it }
                }
                message
            }
            else -> { }
        }
        LogUtils.e("acorn", "msg--$message")
        return message
    }

    @Throws(GrtException::class)
    open fun onSuccess(t: T) {
        //接收到数据
    }

    /**
     * Returning true makes onNext pass the result to onSuccess and show the error layout even
     * when it is not successful.
     */
    open fun isEmptyData(t: T): Boolean = false

    /**
     * Runs on every failure path, also when the controller is gone; errorMsg is the raw
     * failMessage(), else the exception message, else empty, and anything thrown by onFailed is
     * caught and printed so it stays out of the Rx callback.
     */
    open fun onFailure(result: T?, e: Throwable?) {
        try {
            val errorMsg = if (result != null) {
                result.failMessage()
            } else if (e != null) {
                e.message
            } else {
                ""
            }

            onFailed(result, e, errorMsg)

        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * Prints the full trace, including causes, into an in-memory writer and returns it as text.
     */
    fun stackTraceToString(throwable: Throwable): String? {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        throwable.printStackTrace(pw)
        pw.close()
        return sw.toString()
    }

    /**
     * 错误显示方式，主要指弹层Toast和布局展现内容
     */
    enum class ERROR_MODEL {
        /**
         * NONE shows neither layout nor toast, though onFailure still runs.
         */
        TOAST, LAYOUT, NONE, LAYOUT_TOAST
    }

    /**
     * 加载loading 方式，主要是针对平时的dialg显示形式和view布局的显示形式
     */
    enum class LOADING_STYLE {
        DIALOG, LAYOUT, CUSTOMIZE,//需要自行控制
        /**
         * NONE posts no loading messages at all.
         */
        NONE
    }

    /**
     * Runs the loading UI on its Looper's thread; show messages only display, while each hide
     * message also clears every pending message and callback, cancelling a delayed show of any
     * style.
     */
    class ObserverHandler(private val viewRef: WeakReference<LoadingController>?) : Handler() {

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg == null) {
                return
            }
            when (msg.what) {
                MSG_SHOW_DIALOG -> viewRef?.get()?.showLoadingDialog()
                MSG_HIDE_DIALOG -> {
                    viewRef?.get()?.dismissLoading()
                    removeCallbacksAndMessages(null)
                }
                MSG_SHOW_LAYOUT -> viewRef?.get()?.showLoadingLayout()
                MSG_HIDE_LAYOUT -> {
                    viewRef?.get()?.hideLoadingLayout()
                    removeCallbacksAndMessages(null)
                }
                MSG_SHOW_CUSTOM -> viewRef?.get()?.showCustomLoading()
                MSG_HIDE_CUSTOM -> {
                    viewRef?.get()?.hideCustomLoading()
                    removeCallbacksAndMessages(null)
                }
            }
        }

        companion object {
            const val MSG_SHOW_DIALOG = 1
            const val MSG_HIDE_DIALOG = 2
            const val MSG_SHOW_LAYOUT = 3
            const val MSG_HIDE_LAYOUT = 4
            const val MSG_SHOW_CUSTOM = 5
            const val MSG_HIDE_CUSTOM = 6
        }
    }

}
