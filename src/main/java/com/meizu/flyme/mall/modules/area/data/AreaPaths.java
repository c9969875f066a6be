/*
 * Holds the "area/select" path as a shared constant.
 */
package com.meizu.flyme.mall.modules.area.data;

public class AreaPaths {
    public static final String SELECT_PATH = "area/select";
}
