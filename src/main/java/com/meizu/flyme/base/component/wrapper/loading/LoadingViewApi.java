/*
 * Declares how a screen shows a loading indicator at once or after a delay, hides it, and checks
 * its state.
 */
package com.meizu.flyme.base.component.wrapper.loading;

public interface LoadingViewApi {

	boolean isLoading();

	void showLoadingDelayed(String message);

	void hideLoading();

	void showLoadingNow(String hint);
}
