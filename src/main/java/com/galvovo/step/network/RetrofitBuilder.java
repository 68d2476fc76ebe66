/*
 * Lazily builds one Retrofit instance, shared by every later caller. It uses
 * RequestEncryptInterceptor2, debug-only body logging, connection retry, and a Gson converter that
 * parses dates as yyyy-MM-dd HH:mm:ss. Because the method is synchronized, concurrent first calls
 * build it only once.
 */
package com.galvovo.step.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.gson.GsonBuilder;
import com.galvovo.step.network.custom.RequestEncryptInterceptor2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitBuilder {

	private static Retrofit retrofit;

	public static synchronized Retrofit buildRetrofit(final Context context){

		// Only the first call's context is used; later calls ignore their argument and return the
		// cached instance.
		if (retrofit == null){
			RequestEncryptInterceptor2 encryInter = new RequestEncryptInterceptor2();
			HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
			GsonConverterFactory gson = GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create());
			// BODY logs full request and response bodies, including headers: only a debuggable
			// build logs them.
			interceptor.setLevel((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
					? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
			// Connect timeout is 60 s, and read and write timeouts are 300 s. Logging sits before
			// RequestEncryptInterceptor2 in the chain.
			OkHttpClient okClient = new OkHttpClient.Builder()
					.addInterceptor(interceptor)
					.retryOnConnectionFailure(true)
					.addInterceptor(encryInter)
					.connectTimeout(60*1000, TimeUnit.MILLISECONDS)
					.readTimeout(300*1000,TimeUnit.MILLISECONDS)
					.writeTimeout(300*1000,TimeUnit.MILLISECONDS)
					.build();
			retrofit = new Retrofit.Builder()
					.client(okClient)
					.baseUrl(System.getProperty("step.api", "https://api.step-app.example"))
					.addConverterFactory(gson)
					.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
					.build();
		}
		return retrofit;
	}

}
