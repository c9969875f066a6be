/*
 * Abstract route action for the builtin package; it only hands its name to RouteAction.
 */
package com.meizu.flyme.base.router.action.builtin;

import com.meizu.flyme.base.router.action.RouteAction;

public abstract class NamedAction extends RouteAction{

    public NamedAction(String name) {
        super(name);
    }

}
