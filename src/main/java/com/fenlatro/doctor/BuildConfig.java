package com.fenlatro.doctor;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.fenlatro.doctor";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "dev";
    public static final int VERSION_CODE = 20;
    public static final String VERSION_NAME = "1.8";
}
