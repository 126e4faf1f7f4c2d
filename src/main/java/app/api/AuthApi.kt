package app.api

import com.zalvodex.guorentong.myapplication.bean.OrderCheckResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseBean
import com.zalvodex.guorentong.myapplication.bean.PayInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.PayJumpUrlResponseBean
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigResponseBean
import com.zalvodex.guorentong.myapplication.common.network.RetrofitUtil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableObserver

/**
 * The app's backend calls: each wraps an [ApiService] method of [RetrofitUtil]'s client, runs it
 * on the io thread, delivers on the main thread and returns the subscribed observer as the
 * Disposable (or returns the Observable for the caller to compose). Each part adds its calls
 * inside its own region.
 */
object AuthApi {
    private val api: ApiService
        get() = RetrofitUtil.instance.apiService!!

    private fun <T : Any> call(observable: Observable<T>, observer: DisposableObserver<T>): Disposable =
        RetrofitUtil.instance.subscribeWithSchedulers(observable, observer)!!

    // region core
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
    fun getOrderDetail(url: String, observer: DisposableObserver<OrderDetailResponseBean>): Disposable =
        call(api.getOrderDetail(url), observer)

    fun getPaymentConfig(url: String, tenantId: String, observer: DisposableObserver<PaymentConfigResponseBean>): Disposable =
        call(api.getPaymentConfig(url, tenantId), observer)

    fun postPayInfo(url: String, payforType: Int, tenantId: String, observer: DisposableObserver<PayInfoResponseBean>): Disposable =
        call(api.postPayInfo(url, payforType, tenantId), observer)

    fun postPayInfoWithAppId(url: String, payforType: Int, tenantId: String, appId: String, observer: DisposableObserver<PayInfoResponseBean>): Disposable =
        call(api.postPayInfoWithAppId(url, payforType, tenantId, appId), observer)

    fun getPayJumpUrl(url: String, type: Int, orderId: String, orderNo: String, observer: DisposableObserver<PayJumpUrlResponseBean>): Disposable =
        call(api.getPayJumpUrl(url, type, orderId, orderNo), observer)

    fun getOrderCheck(url: String, orderId: String, observer: DisposableObserver<OrderCheckResponseBean>): Disposable =
        call(api.getOrderCheck(url, orderId), observer)
    // endregion pay
}
