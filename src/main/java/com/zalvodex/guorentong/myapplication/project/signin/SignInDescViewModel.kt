/*
 * Loads a project's sign-in summary and a month of punch records, then publishes each outcome
 * through read-only LiveData that the screen observes. The summary request hands a BaseObserver to
 * AuthApi and registers the disposable that comes back. The record request builds an RxJava chain
 * that turns punch times into calendar scheme entries, then moves to the main thread before the
 * observer writes LiveData. Each request has its own success and failure holders, so one request's
 * outcome never overwrites the other's.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import android.os.Process
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.util.LogUtils
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInRecordResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable

class SignInDescViewModel : BaseNetViewModel() {

    private val _signInInfo: MutableLiveData<ProjectSignInInfoResponseBean> = MutableLiveData()
    val signInInfo: LiveData<ProjectSignInInfoResponseBean> = _signInInfo

    private val _infoMessage: MutableLiveData<String> = MutableLiveData()
    val infoMessage: LiveData<String> = _infoMessage

    private val _signInRecord: MutableLiveData<ProjectSignInRecordResponseBean> = MutableLiveData()
    val signInRecord: LiveData<ProjectSignInRecordResponseBean> = _signInRecord

    private val _recordMessage: MutableLiveData<String> = MutableLiveData()
    val recordMessage: LiveData<String> = _recordMessage

    /**
     * This request shows loading and errors in the layout. The record request passes NONE for both
     * and stays silent.
     */
    fun requestSignInInfo(url: String, projectId: String) {
        val request = AuthApi.requestProjectSignInInfo(
            url,
            projectId,
            object : BaseObserver<ProjectSignInInfoResponseBean>(
                view = uiState,
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT,
                loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
            ) {
                override fun onSuccess(t: ProjectSignInInfoResponseBean) {
                    super.onSuccess(t)
                    this@SignInDescViewModel._signInInfo.value = t
                }

                override fun onFailure(t: ProjectSignInInfoResponseBean?, e: Throwable?) {
                    super.onFailure(t, e)
                    // The message comes from the parsed body if there is one. Failing that, a
                    // fixed network text is used when only an exception is present; otherwise it
                    // is an empty string.
                    this@SignInDescViewModel._infoMessage.value = if (t != null) t.message else (if (e != null){
                        "当前网络不可用，请检查你的网络"
                    } else "")
                }

            }
        )
        addDisposable(request)
    }

    fun requestSignInRecord(url: String, projectId: String, yearMonth: String?) {
        // Thread logs at each stage show where the request, the flatMap step and the callbacks
        // run.
        LogUtils.e(
            "SignInDescViewModel",
            "requestProjectSignInRecord: Thread: ${Process.myTid()} name ${Thread.currentThread().name}"
        )
        val request =
            AuthApi.requestProjectSignInRecord(url, projectId, yearMonth)
                .flatMap {
                     toSchemeMapSource(it)
                }
                .doOnSubscribe {
                    trackDisposable(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
        request.subscribe(object : BaseObserver<ProjectSignInRecordResponseBean>(
            view = uiState,
            errorModel = BaseObserver.ERROR_MODEL.NONE,
            loadingStyle = BaseObserver.LOADING_STYLE.NONE
        ) {
            override fun onSuccess(t: ProjectSignInRecordResponseBean) {
                super.onSuccess(t)
                LogUtils.e(
                    "SignInDescViewModel",
                    "subscribe:success: Thread: ${Process.myTid()} name ${Thread.currentThread().name}"
                )
                this@SignInDescViewModel._signInRecord.value = t
            }

            override fun onFailure(t: ProjectSignInRecordResponseBean?, e: Throwable?) {
                super.onFailure(t, e)
                LogUtils.e(
                    "SignInDescViewModel",
                    "subscribe:error: Thread: ${Process.myTid()} name ${Thread.currentThread().name}"
                )
                this@SignInDescViewModel._recordMessage.value = if (t != null) t.message else (if (e != null){
                    "当前网络不可用，请检查你的网络"
                } else "")
            }
        })
    }

    /**
     * Marks every punched day on the calendar and re-emits the response.
     */
    private fun toSchemeMapSource(bean: ProjectSignInRecordResponseBean): ObservableSource<ProjectSignInRecordResponseBean> {
        // A null data or punch list leaves the map empty, and items with a null punchTime are
        // skipped. Each punchTime is split on "-", and parts 0, 1 and 2 are parsed as year, month
        // and day, so a value shaped "yyyy-m-d" gives three ints. Fewer parts, or parts that are
        // not numbers, throw an exception, and inside flatMap that becomes an error on the stream.
        val data = bean.data?.punch
        val hashMap = LinkedHashMap<String, Calendar>()
        data?.forEach { item ->
            item.punchTime?.let {
                val split = it.split("-")
                // The key is the toString() of one calendar, and the value is a second instance
                // built from the same fields. Punches whose calendars print the same string
                // collapse into one entry that keeps its first insertion position.
                hashMap.put(
                    createSchemeCalendar(
                        split[0].toInt(),
                        split[1].toInt(),
                        split[2].toInt(),
                        -12526811,
                        "已签"
                    ).toString(),
                    createSchemeCalendar(
                        split[0].toInt(),
                        split[1].toInt(),
                        split[2].toInt(),
                        -12526811,
                        "已签"
                    )
                )
            }
        }
        LogUtils.e(
            "SignInDescViewModel",
            "flatMap: Thread: ${Process.myTid()} name ${Thread.currentThread().name}"
        )
        // The map is stored on the same response object, so observers of signInRecord read it from
        // data.schemeMap. When data is null, nothing is stored.
        bean.data?.schemeMap = hashMap
        // Emits that single mutated bean and completes, so flatMap passes exactly one item
        // downstream.
        return Observable.create {
            it.onNext(bean)
            it.onComplete()
        }
    }

    private fun trackDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * 此方法是为了创建签到的数据源
     */
    private fun createSchemeCalendar(
        year: Int,
        month: Int,
        day: Int,
        color: Int,
        text: String
    ): Calendar {
        // Color and text go into the scheme fields unchanged. Year, month and day are stored as
        // parsed, with no range check.
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color
        calendar.scheme = text
        return calendar
    }

}
