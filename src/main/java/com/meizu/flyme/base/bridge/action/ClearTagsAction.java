/*
 * Route action named "clearTags" that calls ActivityStackManager's finishWeakActivities, ignores
 * all three arguments, and always returns true.
 */
package com.meizu.flyme.base.bridge.action;

import android.app.Activity;

import com.meizu.flyme.base.ActivityStackManager;

public class ClearTagsAction extends NamedAction {

  public ClearTagsAction() {
      super("clearTags");
  }

  @Override
  public boolean execute(Activity activity, String className, String params) {
    ActivityStackManager.INSTANCE.finishWeakActivities();
    return true;
  }
}
