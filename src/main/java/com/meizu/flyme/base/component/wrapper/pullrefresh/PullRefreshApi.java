/*
 * Declares the controls over a pull-to-refresh container: refresh state, enabling the pull, ending
 * a refresh, listeners for refresh and pull offset, top margin and background color.
 */
package com.meizu.flyme.base.component.wrapper.pullrefresh;

import com.meizu.ptrpullrefreshlayout.listener.PullOffsetListener;
import com.meizu.ptrpullrefreshlayout.listener.PullRefreshListener;

public interface PullRefreshApi {

	boolean isRefreshing();

	void setPullEnabled(boolean enabled);

	void finishRefresh();

	void setOnRefreshListener(PullRefreshListener refreshListener);

	void setTopMargin(int pxValue);

	void setBackgroundColor(int bgColor);

	void setOnPullOffsetListener(PullOffsetListener scrollOffsetCallback);

}
