package com.fenlatro.doctor.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenlatro.doctor.app.AppContext;
import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.ui.chatting.ImagePreviewActivity;

/**
 * Opens screens and shows short messages.
 */
public class UIHelper {

    public static void showToast(String msg) {
        // Null or "" shows nothing; unlike StringHelper.isEmpty, text of blanks is still shown.
        if (!TextUtils.isEmpty(msg)) {
            // Uses the application context, so it can be called without an activity at hand.
            Toast.makeText(AppContext.context(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showAty(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void showAtyForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    /**
     * Shows a local image full screen; the preview screen reads the path from ECPreferences.
     */
    public static void showImagePreview(Context context, String path) {
        // Saved before the screen starts, so the preview reads this path and not the one left from
        // an earlier call.
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CROPIMAGE_OUTPUTPATH, path, true);
        context.startActivity(new Intent(context, ImagePreviewActivity.class));
    }

    /**
     * Lists one patient's archive records of one type (20 lab, 60 exam, 40 drugs...) under title.
     */
    public static void showArchiveListAty(Context context, int code, String card, String puid, String title) {
        // The extras name the record code "type" and the title "name"; the receiving screen must
        // read the same keys.
        Intent intent = new Intent(context, com.fenlatro.doctor.ui.patient.DiseaArchActivity.class);
        intent.putExtra("type", code);
        intent.putExtra("name", title);
        intent.putExtra("card", card);
        intent.putExtra("puid", puid);
        context.startActivity(intent);
    }

    /**
     * Opens the statistics screen.
     */
    public static void showStatAty(Context context) {
        showAty(context, com.fenlatro.doctor.ui.statistics.StatisticalAnalysisActivity.class);
    }
}
