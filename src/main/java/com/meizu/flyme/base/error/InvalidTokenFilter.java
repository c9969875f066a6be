/*
 * Retry predicate for RxJava: any error other than an invalid token, and any attempt after the
 * first, ends retrying.
 */
package com.meizu.flyme.base.error;

import com.meizu.flyme.mall.account.mall.MallTokenStore;

import rx.functions.Func2;

public class InvalidTokenFilter implements Func2<Integer, Throwable, Boolean> {

	// 首次遇到无效token时清除本地token并允许重试
	@Override
	public Boolean call(Integer retryCount, Throwable e) {
		if (e instanceof InvalidTokenException && retryCount == 1) {
			MallTokenStore.clearToken();
			return true;
		}
		return false;
	}
}
