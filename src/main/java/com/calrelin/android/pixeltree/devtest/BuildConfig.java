package com.calrelin.android.pixeltree.devtest;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calrelin.android.pixeltree.release";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
