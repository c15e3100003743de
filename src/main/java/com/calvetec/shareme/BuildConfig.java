package com.calvetec.shareme;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "share.filetransfer.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "shareAppLiteFlavour";
  public static final int VERSION_CODE = 46;
  public static final String VERSION_NAME = "1.4.6";
  public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
}
