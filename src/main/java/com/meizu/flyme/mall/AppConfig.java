/*
 * Build-time constants for a release build: the application id, an empty flavor, the version code
 * and name, with DEBUG and all four feature flags false and PLACEHOLDER null.
 */
package com.meizu.flyme.mall;

public final class AppConfig {
  public static final String APPLICATION_ID = "com.meizu.flyme.mall";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1001000;
  public static final String VERSION_NAME = "1.1.0";

  public static final boolean DEBUG = false;
  public static final String PLACEHOLDER = null;
  public static final boolean FEATURE_FLAG_1 = false;
  public static final boolean FEATURE_FLAG_2 = false;
  public static final boolean FEATURE_FLAG_3 = false;
  public static final boolean FEATURE_FLAG_4 = false;
}
