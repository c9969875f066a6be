package com.meizu.flyme.mall;

/**
 * Holds permission name strings, grouped by feature.
 */
public final class Permissions {

  /**
   * Permissions for push
   */
  public static final class PushPermissions {
    /**
     * Push message permission.
     */
    public static final String MESSAGE = "com.meizu.flyme.mall.push.permission.MESSAGE";
  }
}
