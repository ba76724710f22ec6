package com.evvevan.banner;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.evvevan.man.photo.suit.maker";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "ManSuitPhotoMakerLive";
    public static final int VERSION_CODE = 11;
    public static final String VERSION_NAME = "2.0";
    public static final String _NAME_PATH = "ManSuit";
}
