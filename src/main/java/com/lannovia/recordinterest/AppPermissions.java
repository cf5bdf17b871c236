package com.lannovia.recordinterest;

public final class AppPermissions {
  public static final class JPushPermission {
    /**
     * The name starts with the application id, com.lannovia.recordinterest.
     */
    public static final String JPUSH_MESSAGE = "com.lannovia.recordinterest.permission.JPUSH_MESSAGE";
  }
}
