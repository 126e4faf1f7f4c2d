/*
 * Lazily builds one shared OkHttp client, Retrofit instance and ApiService, and offers helpers
 * that subscribe an Observable on the io scheduler and deliver results on the Android main thread.
 * Because Retrofit uses the synchronous RxJava3 call adapter, a request executes on whichever
 * thread subscribes, so these scheduler helpers are what move network work off the main thread.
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

class NoGsonRetrofitUtil {
    /**
     * Forced to HTTP/1.1, passes every call through LoginErrorInterceptor, and uses 60-second
     * connect, read and write timeouts.
     */
    val client: OkHttpClient
    var retrofit: Retrofit?
    var apiService: ApiService?

    init {
        //创建OkHttpClient
        client = OkHttpClient.Builder()
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .addInterceptor(LoginErrorInterceptor())
            .connectTimeout(TIMEOUT_CONNECT.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_READ.toLong(), TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_WRITE.toLong(), TimeUnit.SECONDS)
            .build()

        // Must run after client is assigned, since createRetrofit reads it.
        retrofit = createRetrofit()
        apiService = retrofit?.create(ApiService::class.java)

    }

    private fun createRetrofit(): Retrofit {
        // File.separator adds the trailing slash on Android that Retrofit requires of a base URL;
        // responses are parsed with Gson.
        return Retrofit.Builder()
            .baseUrl(ApiUrls.xx_api_base + File.separator)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
            .build()

    }

    fun <T> schedulerTransformer(): ObservableTransformer<T, T>? {
        return ObservableTransformer<T, T> { observable ->
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
        }
    }

    fun <T> applyThreads(o: Observable<T>): Observable<T>? {
        return o.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())

    }

    /**
     * Subscribes and returns the same observer so callers can dispose it later; a passed
     * BaseObserver gets its onStart on the calling thread, before the work moves to io.
     */
    fun <T> subscribeWithSchedulers(
        o: Observable<T>,
        observer: DisposableObserver<T>?
    ): DisposableObserver<T>? {
        return o.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
    }


    companion object {
        const val TIMEOUT_CONNECT = 60
        const val TIMEOUT_READ = 60
        const val TIMEOUT_WRITE = 60
        /**
         * SYNCHRONIZED ensures only one instance is built even when first accessed from several
         * threads.
         */
        private val instanceLazy: Lazy<NoGsonRetrofitUtil> =
            lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { NoGsonRetrofitUtil() }

        val instance: NoGsonRetrofitUtil
            get() = instanceLazy.value
    }
}
