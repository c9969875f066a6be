/*
 * Route action named "clearAll" that passes the given activity to ActivityStackManager's
 * finishActivitiesExcept, ignores className and params, and always returns true.
 */
package com.meizu.flyme.base.bridge.action;

import android.app.Activity;

import com.meizu.flyme.base.ActivityStackManager;

/**
 * 描述：finish当前以外所有的activity
 */
public class ClearAllAction extends NamedAction {

  public ClearAllAction() {
      super("clearAll");
  }

  @Override
  public boolean execute(Activity activity, String className, String params) {
    ActivityStackManager.INSTANCE.finishActivitiesExcept(activity);
    return true;
  }
}
