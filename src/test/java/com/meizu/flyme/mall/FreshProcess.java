/*
 * Before each application setup except the first, resets the static fields named in a fixed table
 * by reflection, along with Picasso's singleton, the activity stack manager's two lists and
 * Realm's STORES map. Maps and SparseArrays are emptied in place, Long values go to 0L and every
 * other field is set to null. A listed class that cannot be loaded fails the setup.
 */
package com.meizu.flyme.mall;

import com.squareup.picasso.Picasso;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Map;

/**
 * Robolectric runs each test of a class in the same class loader, so the app's process-wide
 * singletons would carry one test's activities, tokens and data into the next. Before each test's
 * application is created, they are dropped, as a new process of the app would start without them.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    /**
     * Pairs of owner class name and static field name, reset in this order. One class can appear
     * more than once with different fields, as HybridManager and AccountTokenRequest do. The
     * classes are named by string and loaded with Class.forName.
     */
    private static final String[][] SINGLETONS = {
            {"com.meizu.flyme.base.check.StorageCheck", "instance"},
            {"com.meizu.flyme.base.check.PermissionChecker", "sharedInstance"},
            {"com.meizu.flyme.base.net.RequestManager", "instance"},
            {"com.meizu.flyme.base.config.data.ConfigManifestStore", "instance"},
            {"com.meizu.flyme.base.hybrid.HybridManager", "instance"},
            {"com.meizu.flyme.base.observers.network.NetStatusObserver", "instance"},
            {"com.meizu.flyme.base.observers.account.AccountChangeObserver", "instance"},
            {"com.meizu.flyme.mall.config.h5.H5PathConfig", "instance"},
            {"com.meizu.flyme.mall.state.BooleanState", "instance"},
            {"com.meizu.flyme.mall.state.IntegerState", "instance"},
            {"com.meizu.flyme.mall.modules.area.data.CachedAreaRepository", "instance"},
            {"com.meizu.flyme.mall.modules.area.data.remote.RemoteAreaDataSource", "instance"},
            {"com.meizu.flyme.mall.modules.area.data.local.RealmAreaDataSource", "instance"},
            {"com.meizu.flyme.mall.modules.area.data.local.SharedPrefsAreaDataSource", "instance"},
            {"com.meizu.flyme.mall.modules.userAddress.data.remote.AddressRepositoryImpl", "instance"},
            {"com.meizu.flyme.mall.account.mall.MallTokenStore", "tokenCache"},
            {"com.meizu.flyme.mall.account.mall.AccountInfoStore", "accountInfoCache"},
            {"com.meizu.flyme.mall.account.auth.AccountTokenRequest", "cachedToken"},
            {"com.meizu.flyme.base.preference.SpManager", "instances"},
            {"com.meizu.flyme.base.hybrid.HybridManager", "cachedBaseUrl"},
            {"com.meizu.flyme.base.component.widget.NetworkNoticeHelper", "notices"},
            {"com.meizu.flyme.base.activityresult.ActivityResultProcessor", "pendingHandlers"},
            {"com.meizu.flyme.mall.modules.home.AppSourceHolder", "appSource"},
            {"com.meizu.flyme.mall.modules.home.model.source.TopicConfigDao", "sTopicConfigDao"},
            {"com.meizu.flyme.mall.modules.order.list.model.source.CancelReasonConfigDao", "sReasonConfigDao"},
            {"com.meizu.flyme.mall.modules.search.keyword.data.history.repository.HistoryWordsRepositoryImpl", "historyCache"},
            {"com.meizu.flyme.mall.util.DialogUtil", "cachedDialog"},
            {"com.meizu.flyme.base.hybrid.link.LinkJumper", "lastJumpTime"},
            {"com.meizu.flyme.mall.account.auth.AccountTokenRequest", "lastRefreshTime"},
            {"com.meizu.flyme.mall.modules.aftersales.list.AfsListRefreshManager", "sInstance"},
            {"com.meizu.open.pay.sdk.OpenPayDispatcher", "lastRequestTime"},
            {"com.meizu.open.pay.sdk.PayControllerRegistry", "controllers"},
            {"com.meizu.open.pay.sdk.PayRequestLauncherRegistry", "launchers"},
            {"com.meizu.open.pay.hybrid.NativeHybridManager", "instance"},
    };

    /** Nothing is held before the first application, and touching these classes then is too early. */
    private static boolean applicationCreated;

    @Override
    public void onSetupApplicationState() {
        // On the first call nothing has been held yet, so only the flag below is set.
        if (applicationCreated) {
            // Picasso's shared instance is dropped as well, so it is not reused across tests.
            ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
            for (String[] singleton : SINGLETONS) {
                try {
                    Class<?> owner = Class.forName(singleton[0]);
                    // ReflectionHelpers reads the field whatever its access modifier.
                    Object value = ReflectionHelpers.getStaticField(owner, singleton[1]);
                    // Containers are emptied rather than replaced, so the owner keeps the same
                    // object and only loses its entries.
                    if (value instanceof Map) {
                        ((Map<?, ?>) value).clear();
                    } else if (value instanceof android.util.SparseArray) {
                        ((android.util.SparseArray<?>) value).clear();
                    } else {
                        // A long field cannot hold null, and its value comes back as a Long, so it
                        // is set to 0L: a LinkJumper.lastJumpTime left by a previous jump becomes
                        // 0, as LinkJumperTest also does.
                        ReflectionHelpers.setStaticField(owner, singleton[1], value instanceof Long ? (Object) 0L : null);
                    }
                } catch (ClassNotFoundException e) {
                    // The checked exception is rethrown unchecked, so a class renamed without
                    // updating the table stops every test after the first.
                    throw new IllegalStateException(e);
                }
            }
            // The stack manager object itself stays; only its strong and weak activity lists are
            // cleared.
            Object stack = com.meizu.flyme.base.ActivityStackManager.INSTANCE;
            ((Collection<?>) ReflectionHelpers.getField(stack, "activityStack")).clear();
            ((Collection<?>) ReflectionHelpers.getField(stack, "weakActivityStack")).clear();
            ((Map<?, ?>) ReflectionHelpers.getStaticField(io.realm.Realm.class, "STORES")).clear();
        }
        // The flag is set after the check, so only the first call skips the reset.
        applicationCreated = true;
    }
}
