/*
 * Declares the JPush message permission name under the charting package.
 */
package com.github.mikephil.charting;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.brarino.shop.permission.JPUSH_MESSAGE";
  }
}
