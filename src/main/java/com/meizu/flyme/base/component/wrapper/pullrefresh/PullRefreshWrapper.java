/*
 * Adapts a PtrPullRefreshLayout to PullRefreshApi, mostly by forwarding calls. It registers one
 * listener on the layout at construction and relays each refresh to whichever listener was set
 * last, so that listener can be swapped or cleared later without touching the layout again.
 */
package com.meizu.flyme.base.component.wrapper.pullrefresh;

import android.app.Activity;
import android.view.ViewGroup;

import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;
import com.meizu.ptrpullrefreshlayout.listener.PullOffsetListener;
import com.meizu.ptrpullrefreshlayout.listener.PullRefreshListener;

public class PullRefreshWrapper implements PullRefreshApi {

	private PtrPullRefreshLayout layout;
	private PullRefreshListener refreshListener;

	public PullRefreshWrapper(Activity activity, PtrPullRefreshLayout layout) {
		this.layout = layout;
		this.layout.setOnPullRefreshListener(new PullRefreshListener() {
			@Override
			public void onPullRefresh() {
				// Null until setOnRefreshListener runs, and pulls before then are ignored.
				if (refreshListener != null)
					refreshListener.onPullRefresh();
			}
		});
	}

	@Override
	public boolean isRefreshing() {
		return layout.isRefreshing();
	}

	@Override
	public void setPullEnabled(boolean enabled) {
		layout.setEnablePull(enabled);
	}

	@Override
	public void finishRefresh() {
		layout.stopRefresh();
	}

	@Override
	public void setOnRefreshListener(PullRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public void setTopMargin(int pxValue) {
		// The layout's params must carry margins for this cast to succeed; setting them back makes
		// the layout apply the new top margin.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
		params.topMargin = pxValue;
		layout.setLayoutParams(params);
	}

	@Override
	public void setBackgroundColor(int bgColor) {
		layout.setBackgroundColor(bgColor);
	}

	@Override
	public void setOnPullOffsetListener(PullOffsetListener scrollOffsetCallback) {
		layout.setScrollOffsetListener(scrollOffsetCallback);
	}

}
