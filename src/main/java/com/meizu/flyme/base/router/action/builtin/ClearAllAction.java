/*
 * Action named "clearAll" that calls finishActivitiesExcept on the activity stack manager with
 * null instead of an activity to keep, and returns true.
 */
package com.meizu.flyme.base.router.action.builtin;

import android.app.Activity;

import com.meizu.flyme.base.ActivityStackManager;

public class ClearAllAction extends NamedAction{

    public ClearAllAction(){
        super("clearAll");
    }

    @Override
    public boolean execute(Activity activity, String fromPage, String sourceTag) {
        ActivityStackManager.INSTANCE.finishActivitiesExcept(null);
        return true;
    }
}
