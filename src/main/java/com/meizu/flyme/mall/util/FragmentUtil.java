/*
 * Adds a fragment to a container in a single FragmentTransaction, after checking both the manager
 * and the fragment for null.
 */
package com.meizu.flyme.mall.util;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.meizu.flyme.base.annotation.Preconditions;

/**
 * Fragment相关工具
 */
public class FragmentUtil {

    /**
     * Add {@link Fragment}
     *
     * @param fragmentManager 执行事务的FragmentManager
     * @param fragment        需要add的Fragment
     * @param frameId         fragment容器的id
     */
    public static void addFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit schedules the transaction rather than running it at once, and it throws if the
        // manager's state has already been saved.
        transaction.commit();
    }

}
