package com.jjyip.libvideophone;

/**
 * What an Android debug build generates for the library module.
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.jjyip.libvideophone";
    public static final String BUILD_TYPE = "debug";
}
