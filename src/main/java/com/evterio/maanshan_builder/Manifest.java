/*
 * Declares one custom permission name as a string constant.
 */
package com.evterio.maanshan_builder;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.evterio.chunAn.permission.JPUSH_MESSAGE";
  }
}
