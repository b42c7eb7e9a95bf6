package com.bridalor.ykxtapp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.bridalor.ykxtapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ykxt";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.0.7";
}
