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
    // endregion project-b

    // region pay
    // endregion pay
}
