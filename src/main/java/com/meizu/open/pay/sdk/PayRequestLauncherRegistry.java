/*
 * Keeps one PayRequestLauncher per title for the whole process in a static map. get returns the
 * same instance for a title until remove drops it; after that, get makes a fresh one.
 */
package com.meizu.open.pay.sdk;

import java.util.HashMap;

/**
 * Authorize launchers keyed by title. get creates one on a miss.
 */
public class PayRequestLauncherRegistry {

    private static HashMap<String, PayRequestLauncher> launchers = new HashMap<>();

    public static boolean contains(String title) {
        return launchers.containsKey(title);
    }

    public static PayRequestLauncher get(String title) {
        if (!launchers.containsKey(title)) {
            launchers.put(title, new PayRequestLauncher());
        }
        return launchers.get(title);
    }

    public static void remove(String title) {
        launchers.remove(title);
    }
}
