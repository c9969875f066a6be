/*
 * Wraps support-library fragment transactions: addFragment puts a fragment into a container, and
 * switchFragment hides the current fragment and adds the next, with an optional transition and
 * back-stack entry. Both use commitAllowingStateLoss, so they still commit after the activity has
 * saved its state, and the change may then be missing from restored state.
 */
package com.meizu.flyme.mall.util;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.meizu.flyme.mall.util2.ActivityUtils;

import flyme.support.v7.app.AppCompatActivity;

public class FragmentHelper {

    /**
     * Arguments are attached even when the activity is invalid and nothing gets added.
     */
    public static void addFragment(AppCompatActivity activity, int containerId, @NonNull Fragment fragment, Bundle args) {
        if (args != null) {
            fragment.setArguments(args);
        }
        if (ActivityUtils.isActivityValid(activity)) {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(containerId, fragment, null).commitAllowingStateLoss();
        }
    }

    public static void switchFragment(Activity context, int containerId, Fragment fromFragment,
                                      Fragment toFragment, boolean overlay, int transition) {
        if (null == context || !(context instanceof AppCompatActivity)) {
            return;
        }
        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (fromFragment != null) {
            transaction.hide(fromFragment);
        }
        transaction.add(containerId, toFragment);
        // A transition of -1 means none is set.
        if (transition != -1) {
            transaction.setTransition(transition);
        }
        // With overlay, popping the back stack removes toFragment and shows fromFragment again.
        if (overlay) {
            transaction.addToBackStack(null);
        }
        try {
            // Commit exceptions are swallowed, so callers cannot tell whether the switch happened.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }
}
