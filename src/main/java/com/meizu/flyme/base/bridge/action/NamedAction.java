/*
 * Abstract RouteAction base whose subclasses hand their fixed action name to the RouteAction
 * constructor.
 */
package com.meizu.flyme.base.bridge.action;

import com.meizu.flyme.base.router.action.RouteAction;

public abstract class NamedAction extends RouteAction {

  public NamedAction(String name) {
    super(name);
  }
}
