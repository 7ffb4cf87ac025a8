/*
 * Wires a click on tv_async to QuestionnaireManagerActivity.onAsyncData. No view is kept in a
 * field, so reset has nothing to clear.
 */
package com.fenlatro.doctor.ui.manager;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class QuestionnaireManagerActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final QuestionnaireManagerActivity target, Object source) {
        View view;
        // The description names the bound method in findRequiredView's error if tv_async is
        // missing.
        view = finder.findRequiredView(source, R.id.tv_async, "method 'onAsyncData'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.onAsyncData();
                    }
                });
    }

    public static void reset(QuestionnaireManagerActivity target) {
    }
}
