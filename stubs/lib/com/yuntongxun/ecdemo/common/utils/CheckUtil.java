/*
 * Stand-in for the IM demo UI's CheckUtil: tells whether a string is a web address.
 */
package com.yuntongxun.ecdemo.common.utils;

import android.util.Patterns;

public class CheckUtil {

    public static boolean isVailUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }
}
