/*
 * Builds a Retrofit implementation of ApiService on each request, configuring a new OkHttpClient
 * with timeouts, two interceptors and an optional disk cache. The logging and encryption
 * interceptors are static and shared by every client built here.
 */
package com.galvovo.step.network;

import android.content.Context;

import com.galvovo.step.network.custom.RequestEncryptInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description :封装
 */
public class RestAdapterUtils {

	private static HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();

	private static RequestEncryptInterceptor requestEncryptInterceptor;

	static {
		// Level NONE makes the logging interceptor pass traffic through without logging.
		httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
		requestEncryptInterceptor = new RequestEncryptInterceptor();
	}

	private static <T>T getRestAPI(Context mContext, String baseUrl, Class<T> clz){
		// Read timeout is 300 000 ms (5 min) and connect timeout is 60 000 ms (1 min), with no
		// cache.
		return getRestAPI(mContext,false,300 * 1000,60*1000,baseUrl,clz);
	}

	private static <T> T getRestAPI(Context mContext,boolean isCache,int readTimeOut, int connTimeOut, String baseUrl, Class<T> clz){
		OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
		// Application interceptors run in the order they are added, so logging sees each request
		// before RequestEncryptInterceptor handles it.
		builder.addInterceptor(httpLoggingInterceptor);
		builder.addInterceptor(requestEncryptInterceptor);
		// A non-positive timeout leaves OkHttp's default in place.
		if (connTimeOut > 0){
			builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
		}
		if (readTimeOut > 0){
			builder.readTimeout(readTimeOut,TimeUnit.MILLISECONDS);
		}
		if (isCache){
			// The cache is 10 MiB (10 485 760 bytes) in the app cache directory, and
			// ClientInterceptor is added as a network interceptor to rewrite response
			// Cache-Control.
			builder.cache(new Cache(mContext.getCacheDir(),10 * 1024 *1024));
			builder.addNetworkInterceptor(new ClientInterceptor(mContext));
		}

		Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl)
				.client(builder.build())
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build();
		return retrofit.create(clz);
	}

	public static ApiService getTestLocalAPI(Context mContext){
		// The base URL comes from the step.api system property, falling back to the built-in
		// default.
		return getRestAPI(mContext, System.getProperty("step.api", "https://api.step-app.example"), ApiService.class);
	}

}
