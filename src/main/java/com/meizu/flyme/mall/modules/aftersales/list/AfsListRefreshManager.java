package com.meizu.flyme.mall.modules.aftersales.list;

import android.content.Context;
import android.content.Intent;

import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.activity.AftersalesApplyListActivity;
import com.meizu.flyme.mall.modules.aftersales.list.model.bean.AfsApplyState;

/**
 * Shared state of the after-sales centre: whether it is open, and for each tab whether its list
 * changed since the tab last loaded. Tabs are indexed by AfsApplyState ids.
 */
public class AfsListRefreshManager {

    private static AfsListRefreshManager sInstance;

    public static AfsListRefreshManager getInstance() {
        if (sInstance == null) {
            sInstance = new AfsListRefreshManager();
        }
        return sInstance;
    }

    //私有化构造方法
    private AfsListRefreshManager() {
    }

    private boolean listOpen;
    private boolean[] changed = new boolean[2];

    public void markListOpen() {
        listOpen = true;
    }

    public void markChanged(int tab) {
        changed[tab] = true;
    }

    /**
     * Reads and clears the tab's flag, so one change leads to one refresh.
     */
    public boolean shouldRefresh(int tab) {
        boolean result = changed[tab];
        changed[tab] = false;
        return result;
    }

    /**
     * Called when the centre closes; nothing stays open or pending.
     */
    public void release() {
        listOpen = false;
        changed = new boolean[2];
    }

    /**
     * Intent back to the list an after-sales screen was reached from: the centre while it is open,
     * else the list of one order. Both tabs are flagged, so the centre reloads when it shows again.
     */
    public Intent createBackIntent(Context context) {
        markChanged(AfsApplyState.STATE_APPLY);
        markChanged(AfsApplyState.STATE_PROGRESS);
        return new Intent(context, listOpen ? AftersalesListActivity.class : AftersalesApplyListActivity.class);
    }
}
