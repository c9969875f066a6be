/*
 * Shared names for the settings deep-link path and push-switch broadcast.
 */
package com.meizu.flyme.mall.modules.setting;

public class SettingConstants {

    public static final String PAGE_NAME = "setting";

    public static final String ACTION_SWITCH_STATE = "com.meizu.flyme.mall.ACTION_SWITCH_STATE_CHANGE";

}
