/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.brarino.shop;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.brarino.shop.permission.JPUSH_MESSAGE";
  }
}
