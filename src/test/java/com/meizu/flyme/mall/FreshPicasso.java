package com.meizu.flyme.mall;

import com.squareup.picasso.Picasso;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric runs MallApplication.onCreate once per test in the same class loader, but Picasso
 * takes its singleton only once per process: each test starts without one, as the app does.
 */
public class FreshPicasso implements TestEnvironmentLifecyclePlugin {

    /** Picasso is first touched by the first application, so there is nothing to clear before it. */
    private static boolean applicationCreated;

    @Override
    public void onSetupApplicationState() {
        if (applicationCreated) {
            ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        }
        applicationCreated = true;
    }
}
