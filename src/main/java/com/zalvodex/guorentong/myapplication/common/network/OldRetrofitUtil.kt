/*
 * Creates one OkHttp client, Retrofit instance and ApiService for the passport base URL, and
 * offers helpers that move Rx calls off the main thread. The lazy companion instance runs the
 * constructor once, and init builds the client before createRetrofit reads it. Each request passes
 * through the logging interceptor, then HeaderInterceptor, then LoginErrorInterceptor.
 */
package com.zalvodex.guorentong.myapplication.common.network

import app.api.ApiService
import app.api.LoginErrorInterceptor
import app.logging.LoggingInterceptor
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.network.logger.Level
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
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

class OldRetrofitUtil private constructor() {

    val client: OkHttpClient
    val retrofit: Retrofit?
    val apiService: ApiService?

    init {

        // The first interceptor added is the outermost, so the logger sees each request before
        // HeaderInterceptor adds its headers. Offering only HTTP/1.1 rules out HTTP/2.
        client = OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .addInterceptor(LoggingInterceptor.Builder()
                        .loggable(false)
                        .setLevel(Level.BASIC)
                        .log(5).request("acornTag_Request")
                        .response("acornTag_Response")
                        .build())
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(LoginErrorInterceptor())
                .connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
                .readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
                .writeTimeout(writeTimeout.toLong(), TimeUnit.SECONDS)
                .build()
        // This must come after the client assignment, because createRetrofit passes client to the
        // builder.
        retrofit = createRetrofit()
        apiService = retrofit?.create(ApiService::class.java)

    }

    private fun createRetrofit(): Retrofit {
        // File.separator is '/' on Android, which supplies the trailing slash Retrofit requires of
        // a base URL. No converter factory is added, so only Retrofit's built-in body types work
        // here.
        val retrofit = Retrofit.Builder()
                .baseUrl(ApiUrls.passport_base + File.separator)
                .client(client)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                .build()
        return retrofit
    }

    class HeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            val token = User.getInstance().getUserToken(MyApplication.appContext)
            // An empty token leaves out u-token, while the headers below are always sent.
            if (token != "") {
                builder.addHeader("u-token", token)
            }
            val userId = User.getInstance().getId(MyApplication.appContext)
            // OkHttp rejects non-ASCII header values, so an id or account containing such
            // characters makes addHeader throw.
            builder.addHeader("ufo-id", userId)
            val userName = User.getInstance().getAccount(MyApplication.appContext)
            builder.addHeader("ufo-un", userName)
            builder.addHeader("ufo-src", "grtapp")
            builder.addHeader("platformId", "13145854983311")
            builder.addHeader("User-Agent", "grtapp,android-V1.0.0")
            return chain.proceed(builder.build())
        }
    }

    fun <T> applySchedulers(o: Observable<T>): Observable<T>? {

        // The synchronous adapter runs the call on whatever thread subscribes, so subscribeOn(io)
        // keeps it off the main thread. Results come back on the main thread, and the cancellation
        // that happens on dispose runs on io.
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
    }

    fun <T> subscribeWithSchedulers(o: Observable<T>, observer: DisposableObserver<T>?): DisposableObserver<T>? {

        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribeWith(observer)
    }

    companion object {

        const val connectTimeout = 60
        const val readTimeout = 60
        const val writeTimeout = 60

        val instance: OldRetrofitUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {

            OldRetrofitUtil()
        }

    }

}
