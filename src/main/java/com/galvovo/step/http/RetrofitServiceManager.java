/*
 * Builds one shared Retrofit instance over an OkHttp client with a 5-second connect timeout and
 * 10-second read and write timeouts. The instance has an RxJava call adapter and Gson JSON
 * conversion. Callers get the singleton through getInstance and pass a service interface to
 * create, which returns Retrofit's generated implementation.
 */
package com.galvovo.step.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitServiceManager {

    /**
     * 设置超时时间
     */
    private static final int DEFAULT_TIME_OUT = 5;//超时时间 5s
    private static final int DEFAULT_READ_TIME_OUT = 10;

    private Retrofit mRetrofit;

    private RetrofitServiceManager() {

        //初始化okhttp
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);//设置 请求超时时间
        builder.writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);//设置 写入超时时间
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);//设置 读取超时时间

        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())//增加返回值为Gson的支持(以实体类返回)
                .baseUrl("https://api.example") //设置 网络请求 Url
                .build();

    }

    //获取RetrofitServiceManager
    public static RetrofitServiceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取对应的Service
     *
     * @param service Service 的 class
     */
    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

    /**
     * 静态内部类单例模式
     */
    private static class SingletonHolder {
        /**
         * The holder class, and so the client, is initialized only on the first getInstance call;
         * JVM class initialization runs that step once, even across threads.
         */
        private static final RetrofitServiceManager INSTANCE = new RetrofitServiceManager();
    }


}
