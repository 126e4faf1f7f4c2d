/*
 * Turns a launch link into an in-app destination: a live room, a video-meeting join, or the main
 * screen. Links arrive either as a Uri in handleDeepLink or as a raw query string that parseQuery
 * splits for handleQuery. Both read the "page" parameter and then call launchLive or
 * fetchAuthAndJoin. The meeting path is asynchronous: an auth-token request feeds
 * AuthTokenObserver, which either joins at once or first initializes the meeting SDK through
 * MeetingSdkInitCallback. Those two share the application's meetingSdkInitialized flag, while the
 * singleton holds the Context that every branch finishes, casts or launches from.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import app.api.AuthApi
import app.live.LiveLauncher
import app.meeting.HwMeetingUtils
import com.gensee.common.ServiceType
import com.huawei.hwmsdk.enums.SDKERR
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.BaseActivity
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.util.live.PlayerActivity
import io.reactivex.rxjava3.disposables.Disposable

class WebLaunchUtils private constructor(private val context: Context) {
    companion object {
        const val TAG = "WebLaunchActivityUtils"
        const val LIVE_PAGE = "livepage"
        const val HW_MEETING_PAGE = "hwmeeting"

        /**
         * Volatile, so a reference written inside the synchronized block is seen by threads doing
         * the unlocked first check.
         */
        @Volatile
        private var instance: WebLaunchUtils? = null

        @JvmStatic
        fun getInstance(context: Context): WebLaunchUtils {
            // Double-checked locking on the volatile field. The instance is rebuilt whenever a
            // different context is passed, so it always works on the latest caller.
            if (instance == null || instance!!.context !== context) {
                synchronized(this) {
                    if (instance == null || instance!!.context !== context) {
                        instance = WebLaunchUtils(context)
                    }
                }
            }
            return instance!!
        }

        /**
         * Hands a subscription's Disposable to the host screen's tracker; a context that is
         * neither BaseActivity nor MainActivity leaves it unregistered. BaseActivity is tested
         * first, so a context matching both would use requestTracker.
         */
        @JvmStatic
        fun attachDisposable(context: Context, disposable: Disposable) {
            if (context is BaseActivity) {
                context.requestTracker.addDisposable(disposable)
            } else if (context is MainActivity) {
                context.requestManager.addDisposable(disposable)
            }
        }
    }

    /**
     * Returns null for empty input or when no token contains "=". The value is everything after
     * the first "=", so "k=a=b" gives k -> "a=b" and "k=" gives k -> "". A token without "=", such
     * as "k", is dropped, and a repeated key keeps its last value. Keys and values are used as
     * written, with no decoding.
     */
    fun parseQuery(query: String): Map<String, String>? {
        if (TextUtils.isEmpty(query)) {
            return null
        }
        val params = HashMap<String, String>()
        val array = query.split("&").toTypedArray()
        for (token in array) {
            val param = token.split("=").toTypedArray()
            if (param.size > 1) {
                val key = param[0]
                val value = token.substring(param[0].length + 1)
                params[key] = value
            }
        }
        return if (params.size > 0) params else null
    }

    /**
     * A missing page is read as "" and falls to the last branch. On the live page a BaseActivity
     * host is finished before the room is opened.
     */
    fun handleDeepLink(data: Uri) {
        val page = data.getQueryParameter("page") ?: ""
        if (page == LIVE_PAGE) {
            //直播页面
            if (context is BaseActivity) {
                context.finish()
            }
            val userName: String? = data.getQueryParameter("nickname")
            val liveNum: String? = data.getQueryParameter("roomnum")
            val pwd: String? = data.getQueryParameter("pwd")
            val swfDomain: String? = data.getQueryParameter("domain")
            var liveServiceType: String? = data.getQueryParameter("liveServiceType")
            val liveUserId: String? = data.getQueryParameter("liveUserId")
            val platformRange: String? = data.getQueryParameter("platformRange")
            val liveType: String? = data.getQueryParameter("liveType")
            launchLive(userName, liveNum, pwd, swfDomain, liveServiceType, liveUserId, platformRange, liveType)
        } else if (page == HW_MEETING_PAGE) {
            //华为视频会议
            val confId: String = data.getQueryParameter("confId") ?: ""
            val pwd: String = data.getQueryParameter("pwd") ?: ""
            fetchAuthAndJoin(context, confId, pwd)
        } else {
            // Any page other than the live or meeting one opens MainActivity, and an Activity host
            // is then finished with the fade_out exit animation.
            MainActivity.start(context)
            if (context is Activity) {
                context.overridePendingTransition(View.NO_ID, R.anim.fade_out)
                context.finish()
            }
        }
    }

    /**
     * Routes a raw query string the same way handleDeepLink routes a Uri. Null or blank input
     * returns early, and here a page other than the live or meeting one does nothing.
     */
    fun handleQuery(query: String?) {
        if (query.isNullOrBlank()) {
            return
        }
        val mapQuery =
            parseQuery(query)
        if (mapQuery != null && mapQuery.isNotEmpty()) {
            val page = mapQuery["page"] ?: ""
            if (page == LIVE_PAGE) {
                //直播页面
                if (context is BaseActivity) {
                    context.finish()
                }
                val userName = mapQuery["nickname"]
                val liveNum = mapQuery["roomnum"]
                val pwd = mapQuery["pwd"]
                val swfDomain = mapQuery["domain"]
                val liveServiceType = mapQuery["liveServiceType"]
                val liveUserId = mapQuery["liveUserId"]
                val platformRange = mapQuery["platformRange"]
                val liveType = mapQuery["liveType"]
                launchLive(userName, liveNum, pwd, swfDomain, liveServiceType, liveUserId, platformRange, liveType)
            } else if (page == HW_MEETING_PAGE) {
                //华为视频会议
                val confId = mapQuery["confId"] ?: ""
                val pwd = mapQuery["pwd"] ?: ""
                fetchAuthAndJoin(context, confId, pwd)
            }
        }
    }

    /**
     * The context parameter shadows the field. Only an Activity context sends the request; any
     * other context does nothing after building the URL.
     */
    private fun fetchAuthAndJoin(context: Context?, confId: String, pwd: String) {
        val api = ApiUrls.getInstance().hwMeetingLoginInfoUrl(context)
        if (context is Activity) {
            // doOnSubscribe runs when subscribe is called, so the Disposable is attached to the
            // host before any result can reach the observer.
            val observable = AuthApi.getAppAuthToken(api)
                .doOnSubscribe { disposable: Disposable ->
                    attachDisposable(context, disposable)
                }
            observable.subscribe(
                AuthTokenObserver(context, confId, pwd, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE)
            )
        }
    }

    /**
     * Opens a live room only when nickname, room number, password, domain and service type are all
     * non-blank; otherwise it shows a parameter-error toast and returns. liveUserId, platformRange
     * and liveType may be null.
     */
    private fun launchLive(
        userName: String?,
        liveNum: String?,
        pwd: String?,
        swfDomain: String?,
        liveServiceType: String?,
        liveUserId: String?,
        platformRange: String?,
        liveType: String?,
    ) {
        if (userName.isNullOrBlank()
            || liveNum.isNullOrBlank()
            || pwd.isNullOrBlank()
            || swfDomain.isNullOrBlank()
            || liveServiceType.isNullOrBlank()
        ) {
            StringUtils.showToast(context, "参数异常")
            return
        }
        // -1 marks a missing or unparsable user id. Input such as "abc", or a number beyond Long
        // range, throws, is caught and leaves -1. Only PlayerActivity receives this Long;
        // joinWatchRoom gets the raw string.
        var liveUserIdLong = -1L
        try {
            if (liveUserId != null) {
                liveUserIdLong = liveUserId.toLong()
            }
            LogUtils.e(TAG, "liveUserIdLong:$liveUserIdLong")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The room is opened even when the user id could not be parsed
            if (platformRange == "1") {
                if (liveType == "1") {
                    if (context is Activity) {
                        // Inside this branch liveType is already "1", so the final argument always
                        // evaluates to 1. liveServiceType "1" selects TRAINING and any other value
                        // selects WEBCAST.
                        LiveLauncher.joinWatchRoom(
                            context, swfDomain,
                            if ("1" == liveServiceType) ServiceType.TRAINING else ServiceType.WEBCAST,
                            userName, pwd, liveNum, liveUserId, null, false,
                            if (liveType != "0") 1 else 0
                        )
                    }
                } else {
                    // PlayerActivity takes a numeric service code instead of a ServiceType: 1 when
                    // liveServiceType is "1", else 2. It is started from the plain context, so no
                    // Activity check is needed.
                    PlayerActivity.start(
                        context, swfDomain, liveNum, pwd,
                        if ("1" == liveServiceType) 1 else 2,
                        liveUserIdLong, userName
                    )
                }
            } else if (platformRange == "0") {
                if (context is Activity) {
                    // The final argument is 0 only when liveType is exactly "0"; null or "2", for
                    // example, give 1.
                    LiveLauncher.joinWatchRoom(
                        context, swfDomain,
                        if ("1" == liveServiceType) ServiceType.TRAINING else ServiceType.WEBCAST,
                        userName, pwd, liveNum, liveUserId, null, false,
                        if (liveType != "0") 1 else 0
                    )
                }
            }
        }
    }

    /**
     * Joins conference confId with pwd once the auth token arrives. context must be an Activity
     * because onSuccess casts it; fetchAuthAndJoin only builds this observer inside its Activity
     * check.
     */
    class AuthTokenObserver(
        private val context: Context,
        private val confId: String,
        private val pwd: String,
        model: BaseObserver.ERROR_MODEL,
        loadingStyle: BaseObserver.LOADING_STYLE
    ) : BaseObserver<AppAuthTokenResponseBean>(
        null, model, loadingStyle
    ) {
        override fun onFailure(data: AppAuthTokenResponseBean?, e: Throwable?) {
            super.onFailure(data, e)
        }

        @Throws(GrtException::class)
        override fun onSuccess(responseBean: AppAuthTokenResponseBean) {
            super.onSuccess(responseBean)
            val data = responseBean.data
            if (data != null) {
                val appId = data.appId
                if (appId != null) {
                    val activity: Activity = context as Activity
                    val sdkInitialized = (activity.application as MyApplication).meetingSdkInitialized
                    if (sdkInitialized) {
                        HwMeetingUtils.getInstance().loginAndJoinConf(activity, data, confId, pwd)
                    } else {
                        HwMeetingUtils.getInstance().initSdkWithCallback(
                            activity.application,
                            appId,
                            MeetingSdkInitCallback(context, data, confId, pwd)
                        )
                    }
                }
            }
        }

        /**
         * Finishes a join that had to wait for SDK initialization. It sets the shared flag to true
         * on success, so later token responses skip initialization, and to false on failure, so
         * the next one retries it.
         */
        class MeetingSdkInitCallback(
            private val context: Context,
            private val data: AppAuthTokenResponseData,
            private val confId: String,
            private val pwd: String
        ) : HwMeetingUtils.MeetingSdkCallback {
            override fun onInitSuccess(integer: Int?) {
                val activity: Activity = context as Activity
                (activity.application as MyApplication).meetingSdkInitialized = true
                // Posting through a main-looper Handler runs the login and join on the main
                // thread, whatever thread the SDK calls back on.
                Handler(Looper.getMainLooper()).post {
                    joinMeeting(
                        context,
                        data,
                        confId,
                        pwd
                    )
                }
            }

            override fun onFailed(sdkerr: SDKERR) {
                val activity: Activity = context as Activity
                (activity.application as MyApplication).meetingSdkInitialized = false
                // A failed initialization is reported as a toast with the SDK error's description,
                // also posted to the main thread.
                Handler(Looper.getMainLooper()).post {
                    showErrorToast(
                        context,
                        sdkerr
                    )
                }
            }

            companion object {
                private fun showErrorToast(context: Context, sdkerr: SDKERR) {
                    StringUtils.showToast(context, sdkerr.getDescription())
                }

                private fun joinMeeting(
                    context: Context,
                    data: AppAuthTokenResponseData,
                    confId: String,
                    pwd: String
                ) {
                    // Relies on the same Activity precondition as AuthTokenObserver, since context
                    // is cast again here.
                    HwMeetingUtils.getInstance().loginAndJoinConf(context as Activity, data, confId, pwd)
                }
            }
        }
    }
}
