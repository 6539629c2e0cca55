package com.torbera.usbtools;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.torbera.usbtools";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1203003;
    public static final String VERSION_NAME = "12.3.3";
}
