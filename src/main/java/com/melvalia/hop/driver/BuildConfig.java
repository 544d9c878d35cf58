package com.melvalia.hop.driver;

public final class BuildConfig {
    public static final boolean debug = false;
    public static final String applicationId = "com.melvalia.hop.driver";
    public static final String buildType = "release";
    public static final int versionCode = 11;
    public static final String versionName = "1.3.2";
}
