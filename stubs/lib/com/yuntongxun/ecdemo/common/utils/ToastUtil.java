/*
 * Stand-in for the IM demo UI's ToastUtil: a short toast on the context given to ECDemoKit.init.
 */
package com.yuntongxun.ecdemo.common.utils;

import android.widget.Toast;

import com.yuntongxun.ecdemo.common.ECDemoKit;

public class ToastUtil {

    public static void showMessage(String msg) {
        Toast.makeText(ECDemoKit.context(), msg, Toast.LENGTH_SHORT).show();
    }
}
