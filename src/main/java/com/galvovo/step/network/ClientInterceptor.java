/*
 * Rewrites the Cache-Control header of each response depending on whether the device has
 * connectivity, so an OkHttp Cache can store and serve it. Online it sets a short freshness
 * window, offline a long stale allowance. It holds only the Context used for that check.
 */
package com.galvovo.step.network;

import android.content.Context;

import com.galvovo.step.util.NetworkUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class ClientInterceptor implements Interceptor{

	private Context mContext;

	ClientInterceptor(Context mContext){
		this.mContext = mContext;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		// The request goes out unchanged; only the returned response is altered.
		Response originalResponse = chain.proceed(request);

		//有网络时 设置缓存超时时间5个小时
		int maxAge = 60*60*5;
		//无网络时，设置超时为4周
		int maxStale = 60 * 60 * 24 * 28;
		// maxAge is 18000 s (5 h) and maxStale is 2419200 s (28 days). header replaces any
		// Cache-Control header the server sent.
		if (NetworkUtil.isConnectInternet(mContext)){
			originalResponse = originalResponse.newBuilder()
					.header("Cache-Control","public, max-age=" + maxAge)
					.build();
		}else {
			originalResponse = originalResponse.newBuilder()
					.header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
					.build();
		}
		return originalResponse;
	}
}
