/*
 * Builds the app's standard dialogs. The AlertDialog methods return a builder, so the caller can
 * add to it and must call show() itself. showBottomListDialog builds its DialogPlus list and shows
 * it at once. Button labels are fixed strings.
 */
package com.fenlatro.doctor.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.fenlatro.doctor.ui.widget.progress_dialog.ProcessDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.List;

public class DialogUtils {

    public static ProcessDialog getProgressDialog(Context context, ProcessDialog.Style style, String message) {
        return new ProcessDialog(context, style, message);
    }

    /**
     * A message with a confirm and a cancel button; onOk answers the confirm button.
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onOk) {
        // The cancel button has no listener, so tapping it only closes the dialog.
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("确定", onOk).setNegativeButton("取消", null);
    }

    public static AlertDialog.Builder getMessageDialog(Context context, String message) {
        // A single button with no listener, so tapping it simply dismisses the dialog.
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null);
    }

    public static AlertDialog.Builder getSingleChoiceDialog(Context context, String title, String[] items,
                                                            int checked, DialogInterface.OnClickListener listener) {
        // checked is the index selected at the start, or -1 for none. The listener receives the
        // tapped index, and the dialog stays open after a tap because no button is added.
        return new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(items, checked, listener);
    }

    /**
     * A list that rises from the bottom of the screen.
     */
    public static void showBottomListDialog(Context context, List<String> items, OnItemClickListener listener,
                                            OnDismissListener dismissListener) {
        // Each item appears as its text in a one-line row. Both listeners are passed straight to
        // DialogPlus, and the dialog is created and shown in one step.
        DialogPlus.newDialog(context)
                .setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items))
                .setOnItemClickListener(listener)
                .setOnDismissListener(dismissListener)
                .create().show();
    }
}
