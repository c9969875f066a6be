/*
 * Query parameter names that LinkJumper reads from a bridge link; BRIDGE_LINK is matched against
 * the link's last path segment.
 */
package com.meizu.flyme.base.hybrid.link;

/**
 * BridgeLink相关的常用常量
 */
public class BridgeLinkKeys {
    public static final String BRIDGE_LINK = "bridgeLink";
    public static final String TARGET_PACKAGE = "targetPackage";
    public static final String TARGET_URI = "targetUri";
    public static final String TARGET_ACTION = "targetAction";
    public static final String TARGET_CLASS = "targetClass";
    public static final String TARGET_PARAMS = "targetParams";
}
