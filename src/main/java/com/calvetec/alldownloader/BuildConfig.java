package com.calvetec.alldownloader;

public final class BuildConfig {
    public static final String APPLICATION_ID = "share.filetransfer.app";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "shareAppLiteFlavour";
    public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
}
