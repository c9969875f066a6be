// Stand-in for the maker's com.meizu.ptrpullrefreshlayout.listener.PullOffsetListener: told how far
// the list is being pulled down, in pixels.
package com.meizu.ptrpullrefreshlayout.listener;

public interface PullOffsetListener {
    void onPullOffset(int offset);
}
