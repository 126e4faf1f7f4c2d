package app.api

import com.zalvodex.guorentong.myapplication.common.network.RetrofitUtil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import com.bigkoo.pickerview.bean.AreaDataBean

/**
 * The app's backend calls: each wraps an [ApiService] method of [RetrofitUtil]'s client, runs it
 * on the io thread, delivers on the main thread and returns the subscribed observer as the
 * Disposable (or returns the Observable for the caller to compose). Each part adds its calls
 * inside its own region, each with @JvmStatic so Java callers reach it as AuthApi.x(...).
 */
object AuthApi {
    private val api: ApiService
        get() = RetrofitUtil.instance.apiService!!

    private fun <T : Any> call(observable: Observable<T>, observer: DisposableObserver<T>): Disposable =
        RetrofitUtil.instance.subscribeWithSchedulers(observable, observer)!!

    // region core
    /** The region (area) list, run on the io thread. */
    @JvmStatic
    fun request(url: String): Observable<AreaDataBean> = api.getAreaData(url).subscribeOn(Schedulers.io())
    // endregion core

    // region app
    // endregion app

    // region mine-account
    // endregion mine-account

    // region mine-rest
    // endregion mine-rest

    // region project-a
    // endregion project-a

    // region project-b
    fun requestItemDescStatistics(url: String, assessType: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.ItemDescStatisticsResponseBean>): Disposable =
        call(api.getItemDescStatistics(url, assessType), observer)

    fun requestProjectSignInInfo(url: String, projectId: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.ProjectSignInInfoResponseBean>): Disposable =
        call(api.getProjectSignInInfo(url, projectId), observer)

    /** The month's records on the io thread; the caller picks the thread it observes on. */
    fun requestProjectSignInRecord(url: String, projectId: String, yearMonth: String?): Observable<com.zalvodex.guorentong.myapplication.bean.ProjectSignInRecordResponseBean> =
        api.getProjectSignInRecord(url, projectId, yearMonth).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

    fun requestProjectSignInState(url: String, projectId: String, date: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.ProjectSignInStateResponseBean>): Disposable =
        call(api.getProjectSignInState(url, projectId, date, null), observer)

    fun requestProjectSignIn(url: String, projectId: String, code: String?, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postProjectSignIn(url, projectId, code), observer)

    fun requestProjectFaceRecord(url: String, projectId: String, workId: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postProjectFaceRecord(url, projectId, workId), observer)

    fun getFaceRecognizeToken(url: String, bizId: String?, orgId: String?, workId: String?, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean>): Disposable =
        call(api.getAliToken(url, bizId, orgId, workId), observer)

    fun checkFacialResult(url: String, bizId: String?, workId: String?, scene: Int, mode: Int, orgId: String?, projectId: String?, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean>): Disposable =
        call(api.postCheckFacialResult(url, bizId, workId, scene, mode, orgId, projectId), observer)
    // endregion project-b

    // region pay
    // endregion pay
}
