package com.ralsadex.filemanager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fs.filemaster.filemanager";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "filemanagertwo";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "V1.2.2";

  public static final boolean STRICTMODE = false; //default value.
}
