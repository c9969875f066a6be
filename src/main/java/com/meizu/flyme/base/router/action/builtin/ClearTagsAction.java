/*
 * Action named "clearTags" that calls finishWeakActivities on the activity stack manager and
 * returns true whatever that call does.
 */
package com.meizu.flyme.base.router.action.builtin;

import android.app.Activity;

import com.meizu.flyme.base.ActivityStackManager;

public class ClearTagsAction extends NamedAction{

    public ClearTagsAction() {
        super("clearTags");
    }

    @Override
    public boolean execute(Activity activity, String fromPage, String sourceTag) {
        ActivityStackManager.INSTANCE.finishWeakActivities();
        return true;
    }
}
