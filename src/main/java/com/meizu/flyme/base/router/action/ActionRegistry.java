/*
 * List of route actions searched in insertion order: the first action whose name matches wins, and
 * a null name finds nothing.
 */
package com.meizu.flyme.base.router.action;

import java.util.ArrayList;

public class ActionRegistry<T extends RouteAction> extends ArrayList<T>{

    public T findAction(String name) {
        if (name != null) {
            for (T action : this) {
                if (action.matchesName(name)) {
                    return action;
                }
            }
        }
        return null;
    }
}
