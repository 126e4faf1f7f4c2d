/*
 * Builds a separate client, Retrofit instance and ApiService aimed at the xx_api_base URL. It has
 * Gson conversion but no logging or HeaderInterceptor, so requests carry no u-token or user
 * headers, and LoginErrorInterceptor is the only interceptor. Its helpers and asTransformer apply
 * the same io-then-main threading as the other utilities.
 */
package com.zalvodex.guorentong.myapplication.common.network

import app.api.ApiService
import app.api.LoginErrorInterceptor
import app.util.ApiUrls
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class TempRetrofitUtil private constructor() {

    val client: OkHttpClient
    val retrofit: Retrofit?
    val apiService: ApiService?

    init {
        // Each 60-second limit applies to its own phase, so a slow call can take longer than a
        // minute in total.
        client = OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .addInterceptor(LoginErrorInterceptor())
                .connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
                .readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
                .writeTimeout(writeTimeout.toLong(), TimeUnit.SECONDS)
                .build()
        retrofit = createRetrofit()
        apiService = retrofit?.create(ApiService::class.java)
    }

    private fun createRetrofit(): Retrofit {
        // Retrofit requires the base URL to end in '/', which File.separator provides on Android.
        val retrofit = Retrofit.Builder()
                .baseUrl(ApiUrls.xx_api_base + File.separator)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                .build()
        return retrofit
    }


    fun <T> applySchedulers(o: Observable<T>): Observable<T>? {
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
    }

    fun <T> subscribeWithSchedulers(o: Observable<T>, observer: DisposableObserver<T>?): DisposableObserver<T>? {
        // unsubscribeOn is placed before observeOn here. Disposal of the network call is still
        // moved to io, and results still land on the main thread.
        return o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer)
    }

    companion object {

        const val connectTimeout = 60
        const val readTimeout = 60
        const val writeTimeout = 60


        val instance: TempRetrofitUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {

            TempRetrofitUtil()
        }


    }

    /**
     * This is meant for compose(), and each call builds a new transformer. Applying it gives any
     * observable io subscription, main-thread delivery and io disposal.
     */
    fun <T> asTransformer(): ObservableTransformer<T, T>? {
        return ObservableTransformer<T, T> {
            it
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
        }
    }
}
