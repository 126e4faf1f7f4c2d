/*
 * Builds one shared OkHttp client and one Retrofit instance, created once through the companion's
 * lazy instance, and exposes the generated ApiService plus RxJava helpers that run work on the io
 * scheduler and deliver results on the Android main thread. Every request passes the logging
 * interceptor, then HeaderInterceptor, then LoginErrorInterceptor, in the order they are added.
 * The init order matters: the client must exist before createRetrofit reads it, and apiService is
 * created from that Retrofit.
 */
package com.zalvodex.guorentong.myapplication.common.network

import app.api.ApiService
import app.api.LoginErrorInterceptor
import app.logging.LoggingInterceptor
import app.util.ApiUrls
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.network.logger.Level
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class XuanXueRetrofitUtil private constructor() {

    val apiService: ApiService?
    val retrofit: Retrofit?
    private val client: OkHttpClient

    init {
        // The client allows HTTP/1.1 only, and every timeout is 60 seconds, taken from the
        // companion constants.
        client = OkHttpClient.Builder()
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .addInterceptor(
                LoggingInterceptor.Builder()
                    .loggable(false)
                    .setLevel(Level.BASIC)
                    .log(5)
                    .request("acornTag_Request")
                    .response("acornTag_Response")
                    .build()
            )
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(LoginErrorInterceptor())
            .connectTimeout(CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .build()

        // createRetrofit reads client, so this line must stay after the client is assigned.
        retrofit = createRetrofit()
        apiService = retrofit?.create(ApiService::class.java)
    }

    /**
     * Adds headers to a new builder made from the incoming request and passes the rebuilt request
     * on down the chain.
     */
    class HeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val builder = request.newBuilder()
            val token = User.getInstance().getUserToken(MyApplication.appContext)
            if (token != "") {
                builder.addHeader("X-Grt-UserToken", token)
            }
            if (!StringUtils.isBlank("")) {
                builder.addHeader("u-industryId", "")
            }
            if (!StringUtils.isBlank("YOUR_ORG_ID")) {
                builder.addHeader("orgId", "YOUR_ORG_ID")
            }
            // The root selection id is read twice, once for the blank check and once for the
            // header value.
            if (!StringUtils.isBlank(User.getInstance().getRootSelId(MyApplication.appContext))) {
                val mapSelId =
                    User.getInstance().getRootSelId(MyApplication.appContext)
                builder.addHeader("X-Grt-rootSelId", mapSelId)
            }
            // These headers are added on every request. addHeader appends, so if the request
            // already has one of these names it is sent twice rather than replaced.
            builder.addHeader("platformId", "YOUR_PLATFORM_ID")
            builder.addHeader("User-Agent", "grtapp,android-V1.0.0")
            builder.addHeader("source-domain", "portal.example")
            builder.addHeader("imageFlag", "1")

            return chain.proceed(builder.build())
        }
    }

    private fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(ApiUrls.xx_api_base + File.separator)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(
                RxJava3CallAdapterFactory.createSynchronous()
            )
            .build()
    }

    /**
     * Applies the same scheduler chain as applySchedulers, packaged as a transformer for use with
     * compose.
     */
    fun <T> getSchedulerTransformer(): ObservableTransformer<T, T>? {
        return ObservableTransformer<T, T> { observable ->
            observable.subscribeOn(
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
        }
    }

    fun <T> applySchedulers(httpResultObservable: Observable<T>): Observable<T>? {
        return httpResultObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
    }

    fun <T> subscribeWithRetry(
        httpResultObservable: Observable<T>,
        observer: DisposableObserver<T>?
    ): DisposableObserver<T>? {
        // retry(2L) resubscribes up to two more times on any error, so a request that keeps
        // failing runs three times before onError reaches the observer. Because subscribeOn sits
        // upstream of retry, each attempt runs again on io. subscribeWith returns the same
        // observer that was passed in.
        return httpResultObservable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retry(2L)
            .subscribeWith(observer)
    }

    companion object {
        const val READ_TIMEOUT = 60

        const val CONNECT_TIMEOUT = 60

        const val WRITE_TIMEOUT = 60

        /**
         * SYNCHRONIZED makes sure only one instance is built, even when several threads access it
         * first at the same time.
         */
        val instance: XuanXueRetrofitUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { XuanXueRetrofitUtil() }
    }
}
