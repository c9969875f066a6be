package com.meizu.flyme.mall.modules.setting.devconfig;

import android.content.Context;

/**
 * Developer switch: requests go through the delaying interceptor, to try the app on a poor network.
 */
public class PoolNetworkSettings {

    private static final String KEY_POOL_NETWORK = "pool_network_enabled";

    public static boolean isPoolNetworkEnabled(Context context) {
        return DevConfigPrefs.isEnabled(context, KEY_POOL_NETWORK);
    }
}
