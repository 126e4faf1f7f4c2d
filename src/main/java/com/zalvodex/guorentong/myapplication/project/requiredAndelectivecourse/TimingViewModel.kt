/*
 * Reports study progress for sources, videos and clock-ins to a timing endpoint and turns the
 * replies into UI state and events. The three request methods only build an ordered field map and
 * hand it to postTimingRequest. That method checks the token first, signs a copy of the fields,
 * and sends the timing post. Posts from every instance are chained through the shared lastReport,
 * so each one waits for the previous one. Replies land in studyTiming, coded errors in errorResult
 * and other failure text in message, and a progress change is also posted on the event bus.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import app.util.ApiConstants
import app.util.EventBusUtils
import app.util.LogUtils
import com.zalvodex.guorentong.myapplication.bean.ClockInBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.StudyTimingResponseBean
import com.zalvodex.guorentong.myapplication.bean.VideoProgressChangeBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import crypto.CryptoUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import java.net.URLEncoder

class TimingViewModel : BaseNetViewModel() {
    companion object {
        /**
         * Companion state shared by all instances: the tail of the report chain, starting
         * completed so the first post runs at once.
         */
        private var lastReport: Completable = Completable.complete()
    }

    private val tag: String = "TimingViewModel"
    private val studyTiming: MutableLiveData<StudyTimingResponseBean?> = MutableLiveData<StudyTimingResponseBean?>()
    private val message: MutableLiveData<String> = MutableLiveData<String>()
    private val errorResult: MutableLiveData<BaseResponse?> = MutableLiveData<BaseResponse?>()
    /**
     * Per instance: set once the first time-limited reply has been flagged, so only that reply
     * carries showTimeLimitFlag.
     */
    private var showTimeLimit = false

    val getMessage: LiveData<String>
        get() {
            return message
        }

    val getStudyTiming: LiveData<StudyTimingResponseBean?>
        get() {
            return studyTiming
        }

    val getErrorResult: LiveData<BaseResponse?>
        get() {
            return errorResult
        }

    /**
     * Always checks the token, and sends neither videoId nor timeLimit.
     */
    fun requestSourceTiming(
        tokenCheckUrl: String,
        timingUrl: String,
        courseId: String,
        sourceId: String,
        sourceType: String,
        itemId: String
    ) {
        // LinkedHashMap keeps the fields in insertion order.
        val fieldMaps: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        fieldMaps["courseId"] = courseId
        fieldMaps["sourceId"] = sourceId
        fieldMaps[ApiConstants.SOURCE_TYPE_PARAM] = sourceType
        fieldMaps["itemId"] = itemId
        postTimingRequest(tokenCheckUrl, timingUrl, fieldMaps, true)
    }

    /**
     * Video reports carry a fixed type of "2"; with checkToken false the timing post is skipped
     * after a successful token check.
     */
    fun requestVideoTiming(
        tokenCheckUrl: String,
        timingUrl: String,
        courseId: String,
        segId: String,
        videoId: String,
        isFinish: Boolean,
        playProgress: Long,
        sourceId: String,
        checkToken: Boolean = true
    ) {
        val fieldMaps: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        fieldMaps["courseId"] = courseId
        fieldMaps["segId"] = segId
        fieldMaps["videoId"] = videoId
        fieldMaps["type"] = "2"
        fieldMaps["isFinish"] = isFinish
        fieldMaps["playProgress"] = playProgress
        fieldMaps["sourceId"] = sourceId
        postTimingRequest(tokenCheckUrl, timingUrl, fieldMaps, checkToken)
    }

    fun requestClockInTiming(
        tokenCheckUrl: String,
        timingUrl: String,
        courseId: String,
        itemId: String,
        segId: String,
        videoId: String,
        isFinish: Boolean,
        playProgress: Long,
        sourceId: String,
        timeLimit: Int,
        clockInDot: Long,
        clockInRule: Int,
        checkToken: Boolean = true
    ) {
        val fieldMaps: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        fieldMaps["courseId"] = courseId
        fieldMaps["itemId"] = itemId
        fieldMaps["segId"] = segId
        fieldMaps["videoId"] = videoId
        fieldMaps["isFinish"] = isFinish
        fieldMaps["playProgress"] = playProgress
        fieldMaps["sourceId"] = sourceId
        fieldMaps["timeLimit"] = timeLimit
        // -1 means absent and leaves the field out; timeLimit is always sent, and a value of -1
        // there turns off the time-limit flag in the reply.
        if (clockInDot != -1L) fieldMaps["clockInDot"] = clockInDot
        if (clockInRule != -1) fieldMaps["clockInRule"] = clockInRule
        postTimingRequest(tokenCheckUrl, timingUrl, fieldMaps, checkToken)
    }

    fun postTimingRequest(
        tokenCheckUrl: String, timingUrl: String,
        fieldMaps: Map<String, Any>,
        checkToken: Boolean = true
    ) {
        // each report goes out after the one before it has landed (so the backend keeps the last position, not
        // whichever post came in last), and runs on when the page is left (cache keeps it going once disposed)
        val observer: Observable<StudyTimingResponseBean> = lastReport.andThen(AuthApi.checkToken(tokenCheckUrl).flatMap<StudyTimingResponseBean> { response: BaseResponse ->
            LogUtils.e(tag, "tokencheckthread:" + Thread.currentThread().getName())
            // Code 0 continues; codes 1100 to 1104 are raised with their own code; any other code,
            // null included, becomes -1. Throwing here ends the stream with that error, which
            // onFailure turns into errorResult.
            val code = response.resultCode
            if (code == 0) {
                // without token check the timing request is skipped and the stream just completes
                if (!checkToken) {
                    return@flatMap Observable.create { emitter: ObservableEmitter<StudyTimingResponseBean> -> emitter.onComplete() }
                }

                try {
                    // The verification value is the md5 of the URL-encoded encryption of the
                    // current time in milliseconds followed by courseId.
                    val key = System.currentTimeMillis().toString() + "" + fieldMaps["courseId"]
                    var encodedKey: String? = null
                    encodedKey = CryptoUtil.encrypt(key, "")
                    encodedKey = URLEncoder.encode(encodedKey, "utf-8")

                    // Signs a copy, so the caller's map stays unchanged and the success handler
                    // still reads the original fields.
                    val copyMap = fieldMaps.toMutableMap()
                    copyMap.put("verification", CryptoUtil.md5(encodedKey!!))
                    return@flatMap AuthApi.requestTiming(timingUrl, copyMap)
                } catch (e1: Exception) {
                    // Any signing failure is reported under code 0, which onFailure also routes to
                    // errorResult.
                    throw GrtException(code, "")
                }
            } else if (code != null && code >= 1100 && code <= 1104) {
                throw GrtException(code, "")
            } else {
                throw GrtException(-1, "")
            }
        }).cache()
        // The next report waits on this one. Errors become completion, so one failed post does not
        // block later ones, and cache makes the wait replay this result instead of sending again.
        lastReport = observer.ignoreElements().onErrorComplete()
        observer.observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable: Disposable -> disposables.add(disposable) }
            .subscribe(object : BaseObserver<StudyTimingResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun onFailure(t: StudyTimingResponseBean?, e: Throwable?) {
                    super.onFailure(t, e)
                    LogUtils.e(
                        tag,
                        "requestStudyTimingthread:" + Thread.currentThread().getName()
                    )
                    LogUtils.e("TimingViewModel", "error:t:$t")
                    LogUtils.e("TimingViewModel", "error:e:$e")
                    message.value = if (t != null) {
                        t.message
                    } else {
                        if (e != null) {
                            // A GrtException with any code other than 2000 goes to errorResult and
                            // leaves message untouched; code 2000 and other throwables fall
                            // through to message.
                            if (e is GrtException && e.code != 2000) {
                                val errorResponse = BaseResponse()
                                errorResponse.resultCode = e.code
                                errorResponse.message = e.message
                                errorResult.value = errorResponse
                                return
                            }
                            e.message
                        } else {
                            ""
                        }
                    }
                }

                override fun onSuccess(o: StudyTimingResponseBean) {
                    super.onSuccess(o)
                    LogUtils.e(
                        tag,
                        "requestStudyTimingthread:" + Thread.currentThread().getName()
                    )
                    LogUtils.e("TimingViewModel", "success:t:$o")
                    if (o.data != null) {
                        val videoProgressStr = o.data.videoProgress
                        if (videoProgressStr != null) {
                            // videoProgress is parsed with toLong, and a negative value posts no
                            // event.
                            val progressSeconds = videoProgressStr.toLong()
                            if (progressSeconds >= 0) {
                                // Event 15 carries the videoId, which becomes "null" when the map
                                // has none, as for source reports. It also carries progress parsed
                                // as a double, defaulting to 0.
                                val videoProgressChange =
                                    VideoProgressChangeBean(
                                        "" + fieldMaps["videoId"],
                                        progressSeconds,
                                        (if (o.data.progress != null) o.data.progress else "0").toDouble()
                                    )
                                EventBusUtils.post(EventMessage(15, videoProgressChange))
                            }
                        }
                    }

                    // Video and source maps have no timeLimit, so null != -1 holds and only
                    // validProgress == 1 decides. The first such reply is published with
                    // showTimeLimitFlag and returns early, which skips the clock-in step.
                    if (fieldMaps["timeLimit"] != -1 && (o.data != null && o.data.validProgress == 1)) {
                        if (!showTimeLimit) {
                            o.data.showTimeLimitFlag = true
                            showTimeLimit = true
                            studyTiming.value = o
                            return
                        }
                    }

                    val id = if (o.data != null) o.data.id else null

                    // attach clock-in info only when the response carries an id
                    if (!id.isNullOrBlank()) {
                        val bean = ClockInBean()
                        bean.mClockInType =
                            if (o.data != null && o.data.clockinType != null) o.data.clockinType!! else -1
                        // countDown is multiplied by 60, so 5 becomes 300; a missing value gives
                        // -1, as does a missing clockinType.
                        bean.mClockInCountDown =
                            (if (o.data != null && o.data.countDown != null) o.data.countDown!! * 60 else -1)
                        if (o.data != null) {
                            o.data.clockInBean = bean
                        }
                    }

                    // Published for every reply that reaches this point, with or without clock-in
                    // info.
                    studyTiming.value = o
                }
            })
    }
}
