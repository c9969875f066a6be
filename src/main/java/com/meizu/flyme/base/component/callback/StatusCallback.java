/*
 * Implemented by BaseFragment to show network and other failure messages.
 */
package com.meizu.flyme.base.component.callback;

/**
 * 通用页面状态修改接口
 * 用于在状态改变后修改视图，如显示错误提示
 */
public interface StatusCallback {
    void showNetworkError();
    /**操作失败，显示错误信息*/
    void showError(String cause);
}
