package com.ixtenix.gingersbirthdayfree;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixtenix.gingersbirthdayfree.bradedex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hykb";
  public static final int VERSION_CODE = 533;
  public static final String VERSION_NAME = "3.0.0.264";
}
