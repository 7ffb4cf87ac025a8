package com.fenlatro.doctor.helper;

import android.os.Handler;
import android.os.Looper;

public class HandlerHelper {

    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postRunnOnUI(Runnable r) {
        handler.post(r);
    }
}
