/*
 * Small device queries and actions: network state, the soft keyboard, screen metrics and installed
 * package versions. The screen and version methods go through AppContext.context(), so they work
 * only once the application object has been created. The package lookups share getPackageInfo,
 * which maps any failure to null so the public methods can return a fallback.
 */
package com.fenlatro.doctor.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenlatro.doctor.app.AppContext;

public class DeviceHelper {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, so the result is false. A network that is known
        // but not connected also gives false.
        return info != null && info.isConnected();
    }

    public static void hideSoftKeyboard(View view) {
        // A null view is ignored rather than dereferenced.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(View view) {
        // Focus is requested first because the input method opens for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static float getScreenWidth() {
        return AppContext.context().getResources().getDisplayMetrics().widthPixels;
    }

    public static float pixelsToDp(float px) {
        // Example: 1080 px at density 3.0 gives 360 dp.
        return px / AppContext.context().getResources().getDisplayMetrics().density;
    }

    private static PackageInfo getPackageInfo(String packageName) {
        try {
            return AppContext.context().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo(AppContext.context().getPackageName());
        // Returns an empty string when the app's own package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    /**
     * The version code of an installed package, or -1 when it is not installed.
     */
    public static int getVersionCode(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        return info == null ? -1 : info.versionCode;
    }
}
