package com.dravibex.DragonwarriorAirwars.egame;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dravibex.DragonwarriorAirwars.ssjj";
  public static final String BUILD_TYPE = "示例游戏工作室";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 147;
  public static final String VERSION_NAME = "1.4.7";
}
