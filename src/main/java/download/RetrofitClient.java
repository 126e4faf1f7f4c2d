/*
 * Builds one Retrofit setup eagerly and exposes it as INSTANCE: an OkHttp client with 5-second
 * connect and read timeouts, Gson conversion, an RxJava3 adapter and the ApiService created from
 * them. The synchronous call adapter runs each call on the thread that subscribes, so callers
 * choose the thread with subscribeOn.
 */
package download;

import app.api.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public ApiService apiService;
    public static final RetrofitClient INSTANCE = new RetrofitClient();

    public OkHttpClient httpClient;
    public Retrofit retrofit;

    public RetrofitClient(){
        // ..配置okHttpClient
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS) //连接超时5s
                .readTimeout(5,TimeUnit.SECONDS) //读取超时5s
                .build();
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                .baseUrl("https://www.baidu.com/")
                .build();

        apiService  = retrofit.create(ApiService.class);
    }

    public static RetrofitClient getInstance(){
        return INSTANCE;
    }

}
