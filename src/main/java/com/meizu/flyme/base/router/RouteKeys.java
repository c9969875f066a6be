/*
 * String constants for route URIs and the query keys naming start and back actions.
 */
package com.meizu.flyme.base.router;

public interface RouteKeys {
    String uriKey = "uri";
    String scheme = "flyme";
    String host = "shop.example";
    String startActionKey = "start_action";
    String backActionKey = "back_action";
}
