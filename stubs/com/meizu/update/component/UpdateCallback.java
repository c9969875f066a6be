// Stand-in for the maker's update SDK (com.meizu.update): the answer of UpdateManager.checkUpdate.
package com.meizu.update.component;

import com.meizu.update.UpdateInfo;

public interface UpdateCallback {
    int STATE_SUCCESS = 0;
    int STATE_CANCEL = 1;
    int STATE_FAIL = 2;

    /**
     * Called on the main thread. On STATE_SUCCESS, info tells whether a newer version exists; on
     * STATE_FAIL it is null.
     */
    void onResult(int state, UpdateInfo info);
}
