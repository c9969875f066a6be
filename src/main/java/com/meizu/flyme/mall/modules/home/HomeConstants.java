/*
 * Holds the path segment that home deep links use.
 */
package com.meizu.flyme.mall.modules.home;

public class HomeConstants {
    public static final String PATH_HOME = "home";
}
