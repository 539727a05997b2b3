/*
 * Declares the app's custom JPush message permission name as a constant.
 */
package com.telrelio.p2p.app;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.telrelio.p2p.app.permission.JPUSH_MESSAGE";
  }
}
