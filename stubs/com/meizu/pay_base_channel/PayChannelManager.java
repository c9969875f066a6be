// Stand-in for the maker's pay channel library (com.meizu.pay_base_channel), which is not served:
// the registry of pay channel factories and of the loading dialog they show.
package com.meizu.pay_base_channel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PayChannelManager {

    private static final Map<String, PayChannelFactory> factories = new HashMap<>();
    private static ProgressDialogBuilder progressDialogBuilder;

    /**
     * A factory registered later under the same channel name replaces the earlier one.
     */
    public static synchronized void registerFactory(PayChannelFactory factory) {
        factories.put(factory.getChannelName(), factory);
    }

    /**
     * Returns null for an unknown or null channel name.
     */
    public static synchronized PayChannelFactory getFactory(String channelName) {
        return factories.get(channelName);
    }

    public static synchronized Set<String> getChannelNames() {
        return factories.keySet();
    }

    public static void setProgressDialogBuilder(ProgressDialogBuilder builder) {
        progressDialogBuilder = builder;
    }

    public static ProgressDialogBuilder getProgressDialogBuilder() {
        return progressDialogBuilder;
    }
}
