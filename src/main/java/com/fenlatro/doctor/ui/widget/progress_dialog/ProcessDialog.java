/*
 * Builds a dialog's content in code: a row holding an indeterminate ProgressBar and then the
 * message text, padded all round, centred vertically and shown at its wrapped size.
 */
package com.fenlatro.doctor.ui.widget.progress_dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message, shown while a request runs.
 */
public class ProcessDialog extends Dialog {

    public enum Style {
        SPIN_INDETERMINATE
    }

    public ProcessDialog(Context context, Style style, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // This is 16 dp in pixels, truncated by the cast: at density 2.0 it is 32, and at 1.5 it
        // is 24.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A touch outside the dialog does not dismiss it while the request runs.
        setCanceledOnTouchOutside(false);
    }
}
