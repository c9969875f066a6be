/*
 * Static map from title to a PayRequestController created on first use. Removing an entry first
 * cancels its third-party payment.
 */
package com.meizu.open.pay.sdk;

import java.util.HashMap;

public class PayControllerRegistry {

    private static HashMap<String, PayRequestController> controllers = new HashMap<>();

    /**
     * Each title keeps one controller until it is removed, so later requests with the same title
     * reuse it.
     */
    public static PayRequestController get(String title) {
        if (!controllers.containsKey(title)) {
            controllers.put(title, new PayRequestController());
        }
        return controllers.get(title);
    }

    public static void remove(String title) {
        if (controllers.containsKey(title)) {
            controllers.get(title).cancelPay();
        }
        controllers.remove(title);
    }
}
