/*
 * Stand-in for the IM demo UI's preferences: its own SharedPreferences file.
 */
package com.yuntongxun.ecdemo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yuntongxun.ecdemo.common.ECDemoKit;

public class ECPreferences {

    public static SharedPreferences getSharedPreferences() {
        return ECDemoKit.context().getSharedPreferences("ecdemo_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Stores value under the setting; commit writes it at once, otherwise in the background.
     */
    public static void savePreference(ECPreferenceSettings setting, String value, boolean commit) {
        SharedPreferences.Editor editor = getSharedPreferences().edit().putString(setting.name(), value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
