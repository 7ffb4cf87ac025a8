/*
 * Binds the views and listeners that TestCheckListActivity declares with ButterKnife annotations,
 * using the Finder to look up each required view in source. inject must run before the activity
 * touches these fields or relies on the search, clear or confirm handlers. reset nulls the five
 * view fields again but leaves the listeners attached to the views.
 */
package com.fenlatro.doctor.ui.remind;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class TestCheckListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final TestCheckListActivity target, Object source) {
        View view;
        // The description string names the bound field or method and is what ButterKnife reports
        // if the id is absent from the layout.
        view = finder.findRequiredView(source, R.id.id_text, "field 'mTvText'");
        target.mTvText = (TextView) view;
        view = finder.findRequiredView(source, R.id.fl_container, "field 'frameLayout1'");
        target.frameLayout1 = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.fl_container_1, "field 'frameLayout2'");
        target.frameLayout2 = (FrameLayout) view;
        // The search box gets three bindings: the field itself, an editor-action listener and a
        // text watcher.
        view = finder.findRequiredView(source, R.id.edt_search_box, "field 'mEdtSearch', method 'onSearch', and method 'onEdtText'");
        target.mEdtSearch = (EditText) view;
        ((TextView) view).setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                        // The listener returns whatever onSearch returns, so the keyboard action
                        // counts as consumed only when the activity says it handled it.
                        return target.onSearch(p0, p1, p2);
                    }
                });
        ((TextView) view).addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence p0, int start, int before, int count) {
                        // Only onTextChanged is forwarded; the before and after callbacks do
                        // nothing.
                        target.onEdtText(p0, start, before, count);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
                    }

                    @Override
                    public void afterTextChanged(Editable p0) {
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClear'");
        target.mIvClear = (ImageView) view;
        // Tapping the clear icon calls the activity's onClear.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onClear();
                    }
                }
        );
        // The confirm button is bound to a method only, so it has no field and reset has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.tv_confrim, "method 'onSaveClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onSaveClick();
                    }
                }
        );
    }

    /**
     * Clears the five injected view fields; listeners set in inject stay on the views.
     */
    public static void reset(TestCheckListActivity target) {
        target.mTvText = null;
        target.frameLayout1 = null;
        target.frameLayout2 = null;
        target.mEdtSearch = null;
        target.mIvClear = null;
    }
}
