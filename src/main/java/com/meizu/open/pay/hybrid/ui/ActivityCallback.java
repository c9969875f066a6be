/*
 * Declares one callback through which an activity is asked to finish.
 */
package com.meizu.open.pay.hybrid.ui;

public interface ActivityCallback {
    void onFinishRequested();
}
