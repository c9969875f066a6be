/*
 * App source values naming where the app was opened from; OTHER_SOURCE equals the "other" fallback
 * that trackPageLoad hardcodes.
 */
package com.meizu.flyme.base.statistics.event;

/**
 * PageSource definitions
 */
public interface SourceNames {
    // app source
    String DESKTOP_SOURCE = "desktop";
    String NOTIFICATION_SOURCE = "notification";
    String OTHER_SOURCE = "other";
    String ACCOUNT_PACKAGE = "com.meizu.account";
    String FORCE_TOUCH_SOURCE = "force_touch";
}
