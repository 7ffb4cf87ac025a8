/*
 * Stand-in for the IM demo UI's preference keys: the one the app uses.
 */
package com.yuntongxun.ecdemo.common.utils;

/**
 * Keys of ECPreferences, stored under their names.
 */
public enum ECPreferenceSettings {
    /** Path of the image that ImagePreviewActivity shows. */
    SETTINGS_CROPIMAGE_OUTPUTPATH
}
