// Stand-in for the maker's push SDK (com.meizu.cloud.pushsdk): the SDK's own notification style.
// The stand-in shows no notifications of its own, so there is nothing to set.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
