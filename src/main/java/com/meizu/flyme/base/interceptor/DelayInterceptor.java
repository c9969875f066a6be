/*
 * OkHttp interceptor that blocks the calling thread for five seconds, then passes each request on
 * unchanged; an interruption is only logged.
 */
package com.meizu.flyme.base.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class DelayInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		try {
			Thread.sleep(5 * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return chain.proceed(chain.request());
	}

}
