/*
 * Stand-in for the Baidu push SDK (not served by any registry): no push service is reached.
 * startWork records that push work was started, with its login type and key, in the shared
 * preferences "pushservice" (keys "started", "login_type", "api_key"); stopWork and resumeWork
 * record "started" as false and true. No message arrives from it.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * Starts, stops and resumes the push work of the app.
 */
public class PushManager {
    private static final String PREFS = "pushservice";

    public static void startWork(Context context, int loginType, String apiKey) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("started", true)
                .putInt("login_type", loginType)
                .putString("api_key", apiKey)
                .apply();
        Log.d("PushManager", "startWork: login type " + loginType);
    }

    public static void stopWork(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("started", false).apply();
        Log.d("PushManager", "stopWork");
    }

    public static void resumeWork(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("started", true).apply();
        Log.d("PushManager", "resumeWork");
    }
}
