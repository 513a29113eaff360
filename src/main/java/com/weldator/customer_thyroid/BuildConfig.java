package com.weldator.customer_thyroid;

public final class BuildConfig {
  /** Whether this is a debug build. */
  public static final boolean DEBUG = false;
  /** The application Id. */
  public static final String APPLICATION_ID = "com.weldator.customer_thyroid";
  /** The build type. */
  public static final String BUILD_TYPE = "release";
  /** The flavor of this build. */
  public static final String FLAVOR = "huawei";
  /** The app version code. */
  public static final int VERSION_CODE = 19;
  /** The app version name. */
  public static final String VERSION_NAME = "3.2.5";
  public static final String REALM_NAME_NEW = "http://server.example";
  public static final String WS_REALM_NAME = "ws://server.example";
}
