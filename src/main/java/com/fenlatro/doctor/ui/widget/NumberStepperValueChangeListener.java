/*
 * Callback receiving the view whose integer value changed and that value.
 */
package com.fenlatro.doctor.ui.widget;

import android.view.View;

public interface NumberStepperValueChangeListener {
    void onValueChange(View view, int value);
}
