// Stand-in for the maker's com.meizu.ptrpullrefreshlayout.listener.PullRefreshListener: told when a
// pull starts a refresh.
package com.meizu.ptrpullrefreshlayout.listener;

public interface PullRefreshListener {
    void onPullRefresh();
}
