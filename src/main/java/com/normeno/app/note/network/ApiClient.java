/*
 * Builds the network stack: one shared OkHttpClient with fixed timeouts and two interceptors, and
 * a Retrofit instance that is reused until ApiUrl.httpsBaseUrl changes. createService hands out a
 * Retrofit proxy for any API interface and builds Retrofit on demand. Both methods synchronize on
 * the class, so concurrent first calls cannot build twice.
 */
package com.normeno.app.note.network;

import com.normeno.app.note.api.ApiUrl;
import com.normeno.app.note.interceptor.AuthInterceptor;
import com.normeno.lib.data.net.interceptor.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求客户端：以 ApiUrl 的接口地址创建 Retrofit 服务
 */
public class ApiClient {

    private static OkHttpClient client;
    private static Retrofit retrofit;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            // Created once and shared by every Retrofit built here; AuthInterceptor is added
            // first, so the logging interceptor runs after it in the chain.
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new AuthInterceptor())
                    .addInterceptor(new LoggingInterceptor())
                    .build();
        }
        return client;
    }

    /**
     * 接口地址（ApiUrl.httpsBaseUrl）改变后重新创建 Retrofit
     */
    public static synchronized <T> T createService(Class<T> service) {
        String baseUrl = ApiUrl.httpsBaseUrl.trim();
        // The trimmed address is compared with the one the current Retrofit holds; Retrofit's
        // builder rejects a base URL whose path does not end with a slash.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
