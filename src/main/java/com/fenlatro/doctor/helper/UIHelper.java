package com.fenlatro.doctor.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenlatro.doctor.app.AppContext;

/**
 * Opens screens and shows short messages.
 */
public class UIHelper {

    public static void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(AppContext.context(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showAty(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void showAtyForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }
}
