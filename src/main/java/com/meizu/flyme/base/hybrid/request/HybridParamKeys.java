/*
 * Constant key strings "method", "url", "image" and "server" for hybrid request parameters.
 */
package com.meizu.flyme.base.hybrid.request;

public class HybridParamKeys {
    public static final String METHOD = "method";
    public static final String URL = "url";
    public static final String IMAGE = "image";
    public static final String SERVER = "server";
}
