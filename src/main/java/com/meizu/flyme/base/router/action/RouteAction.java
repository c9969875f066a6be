/*
 * Base for route actions chosen by name; matchesName compares with TextUtils.equals, so a null
 * stored name matches only a null query.
 */
package com.meizu.flyme.base.router.action;

import android.app.Activity;
import android.text.TextUtils;

public abstract class RouteAction {

    private String name;

    public RouteAction(String name){
        this.name = name;
    }

    public boolean matchesName(String name){
        return TextUtils.equals(name, this.name);
    }

    public abstract boolean execute(Activity activity, String fromPage, String sourceTag);
}
