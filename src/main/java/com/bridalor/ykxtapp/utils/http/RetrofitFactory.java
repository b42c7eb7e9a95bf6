/*
 * Builds one shared Retrofit instance, hands out API service proxies from it, and turns any object
 * into a JSON request body. getFactory creates the single factory on first use. Its constructor
 * sets 12-second read, write and connect timeouts, adds a header interceptor, picks the base URL,
 * and registers a custom Gson converter and an RxJava 2 call adapter.
 */
package com.bridalor.ykxtapp.utils.http;

import com.bridalor.ykxtapp.utils.http.gson.MyGsonConverterFactory;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitFactory {

    private static final String TAG = "RetrofitFactory";
    private static RetrofitFactory mFactory;
    private Retrofit mRetrofit;

    private RetrofitFactory() {

        OkHttpClient.Builder okHttpClient = new OkHttpClient().newBuilder();

        okHttpClient.readTimeout(12, TimeUnit.SECONDS);
        okHttpClient.writeTimeout(12, TimeUnit.SECONDS);
        okHttpClient.connectTimeout(12, TimeUnit.SECONDS);

        //根据需要添加头部参数
        okHttpClient.addInterceptor(new HeaderInterceptor());

        OkHttpClient okClient = okHttpClient.build();

        // The base URL comes from the system property ykxt.server when it is set, or the built-in
        // default otherwise. Retrofit rejects a base URL whose path does not end with a slash.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("ykxt.server", "https://api.learning.example/"))
                .client(okClient)
                .addConverterFactory(MyGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

    }

    //双重校验锁获取一个单例
    public static RetrofitFactory getFactory() {
        // The fast path skips the lock once the instance exists. The second check inside the lock
        // stops two threads that both saw null from each building a factory.
        if ( mFactory != null) {
            return mFactory;
        }
        synchronized (TAG) {
            if ( mFactory != null) {
                return mFactory;
            }
            mFactory = new RetrofitFactory();
        }
        return mFactory;
    }



    public ApiService createService() {
        // Each call asks Retrofit for a proxy, and every proxy shares the one client, converter
        // and call adapter.
        return mRetrofit.create(ApiService.class);
    }


    public static RequestBody getBody(Object object) {
        RequestBody requestBody;
        // Serializes with a fresh default Gson, not the converter registered on Retrofit, and
        // sends the text as UTF-8 JSON.
        Gson gson = new Gson();
        String bodyJson = gson.toJson(object);
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJson);
        return requestBody;
    }
}
