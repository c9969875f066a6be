/*
 * Routes an incoming intent to optional one-shot actions named in its data URI query: a start
 * action run as soon as the intent is dispatched, and a back action held until the next back
 * press. Both registries are static, so every router instance shares them, and the static block
 * registers the built-in actions before any caller can. parseActions must run before
 * runStartAction, and each pending action is cleared after it runs so it fires only once.
 */
package com.meizu.flyme.base.router;

import android.app.Activity;
import android.content.Intent;

import com.meizu.flyme.base.bridge.action.NamedAction;
import com.meizu.flyme.base.router.action.ActionRegistry;
import com.meizu.flyme.base.router.action.builtin.ClearAllAction;
import com.meizu.flyme.base.router.action.builtin.ClearTagsAction;
import com.meizu.flyme.base.router.action.builtin.HomeAction;
import com.meizu.flyme.base.statistics.SourceInfo;

public class IntentRouter{
    /**
     * Shared by all instances; lookup walks the list in insertion order, so a later registration
     * whose name is already taken is never found.
     */
    private static ActionRegistry<NamedAction> startActions = new ActionRegistry<>();
    private static ActionRegistry<com.meizu.flyme.base.router.action.builtin.NamedAction> backActions = new ActionRegistry<>();

    static {
        registerBackAction(new HomeAction());
        registerBackAction(new ClearAllAction());
        registerBackAction(new ClearTagsAction());

        registerStartAction(new com.meizu.flyme.base.bridge.action.ClearAllAction());
        registerStartAction(new com.meizu.flyme.base.bridge.action.ClearTagsAction());
    }

    private com.meizu.flyme.base.router.action.builtin.NamedAction backAction;
    private NamedAction startAction;

    public static void registerStartAction(NamedAction action) {
        startActions.add(action);
    }

    public static void registerBackAction(com.meizu.flyme.base.router.action.builtin.NamedAction action) {
        backActions.add(action);
    }

    public void dispatchIntent(Activity activity, Intent intent, SourceInfo sourceInfo) {
        parseActions(intent);
        runStartAction(activity, sourceInfo);
    }

    public void redispatchIntent(Activity activity, Intent intent, SourceInfo sourceInfo){
        parseActions(intent);
        runStartAction(activity, sourceInfo);
    }

    public boolean handleBackPress(Activity activity, SourceInfo sourceInfo) {
        return runBackAction(activity, sourceInfo);
    }

    private void parseActions(Intent intent) {
        // A null intent leaves the actions from the previous dispatch in place, while an intent
        // without data clears both, since a null name finds no action.
        if (intent != null) {
            String backActionName = null;
            if (intent.getData() != null){
                backActionName = intent.getData().getQueryParameter(RouteKeys.backActionKey);
            }
            backAction = backActions.findAction(backActionName);
            String startActionName = null;
            if (intent.getData() != null){
                startActionName = intent.getData().getQueryParameter(RouteKeys.startActionKey);
            }
            startAction = startActions.findAction(startActionName);
        }
    }

    private void runStartAction(Activity activity, SourceInfo sourceInfo) {
        if (startAction != null) {
            // sourceInfo must not be null while an action is pending; the app source is passed as
            // fromPage and the page source as sourceTag.
            startAction.execute(activity, sourceInfo.getAppSource(), sourceInfo.getPageSource());
            startAction = null;
        }
    }

    private boolean runBackAction(Activity activity, SourceInfo sourceInfo) {
        if (backAction != null) {
            backAction.execute(activity, sourceInfo.getAppSource(), sourceInfo.getPageSource());
            backAction = null;
            // Only the first back press after a dispatch that named a back action returns true;
            // later presses return false until a new intent names one.
            return true;
        } else {
            return false;
        }
    }
}
