package com.meizu.alipay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.meizu.alipay_sdk_wrapper";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "";
  public final static int VERSION_CODE = 1;
  public final static String VERSION_NAME = "2.6";
  public final static boolean IS_PREVIEW = false;
  public final static boolean IS_TEST = false;
  public final static boolean IS_BETA = false;
  public final static boolean IS_MOCK = false;
  public final static String EXTRA = null;
}
