// Stand-in for the maker's push SDK (com.meizu.cloud.pushsdk): the two push switches.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
    private final boolean switchNotificationMessage;
    private final boolean switchThroughMessage;

    public PushSwitchStatus(boolean switchNotificationMessage, boolean switchThroughMessage) {
        this.switchNotificationMessage = switchNotificationMessage;
        this.switchThroughMessage = switchThroughMessage;
    }

    public boolean isSwitchNotificationMessage() {
        return switchNotificationMessage;
    }

    public boolean isSwitchThroughMessage() {
        return switchThroughMessage;
    }
}
