package com.ralralio.indiatidetimes;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralralio.indiatidetimes";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 190010507;
  public static final String VERSION_NAME = "9.1.39";
}
