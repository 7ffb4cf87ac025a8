/*
 * Binds the views of LeaveHosPatientActivity's layout to its fields and routes their events to its
 * handler methods. inject looks up each view by id in source through the ButterKnife finder, casts
 * it to the field's widget type and assigns it. It then attaches anonymous listeners that do
 * nothing but forward to target. reset sets the same fields back to null but leaves the listeners
 * attached. The two click-only views, img_add and tv_filter, have no field, so reset has nothing
 * to clear for them.
 */
package com.fenlatro.doctor.ui.patient;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class LeaveHosPatientActivity$$ViewInjector {
    /**
     * findRequiredView fails when an id is absent from source, and its third argument is the
     * description used in that failure, naming the field and methods bound to the view. All
     * fourteen fields and both method-only views must therefore be present in the layout.
     */
    public static void inject(ButterKnife.Finder finder, final com.fenlatro.doctor.ui.patient.LeaveHosPatientActivity target, Object source) {
        // One variable is reused for every lookup. Each cast below must match the widget type in
        // the layout, or it throws ClassCastException.
        View view;
        view = finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'");
        target.mPtrFrame = (in.srain.cube.views.ptr.PtrClassicFrameLayout) view;
        view = finder.findRequiredView(source, R.id.ll_search, "field 'mSearchLinear'");
        target.mSearchLinear = (android.widget.LinearLayout) view;
        // The search box gets three listeners, for editor actions, focus changes and text changes,
        // and each forwards to a separate target method.
        view = finder.findRequiredView(source, R.id.edt_search_box, "field 'mEdtSearch', method 'onSearch', method 'onEditTextFocusChange', and method 'onEdtText'");
        target.mEdtSearch = (android.widget.EditText) view;
        ((android.widget.TextView) view).setOnEditorActionListener(
            new android.widget.TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(android.widget.TextView view, int p0, android.view.KeyEvent p1) {
                    // The boolean from target.onSearch is returned unchanged, so that method
                    // decides whether the TextView treats the editor action as consumed.
                    return target.onSearch(view, p0, p1);
                }
            });
        view.setOnFocusChangeListener(
            new android.view.View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(android.view.View view, boolean p0) {
                    target.onEditTextFocusChange(view, p0);
                }
            });
        ((android.widget.TextView) view).addTextChangedListener(
            new android.text.TextWatcher() {
                @Override
                public void onTextChanged(java.lang.CharSequence p0, int p1, int p2, int p3) {
                    // Only onTextChanged is forwarded; target.onEdtText receives the new text and
                    // the start, before and count values of the change.
                    target.onEdtText(p0, p1, p2, p3);
                }
            
                // TextWatcher requires beforeTextChanged and afterTextChanged, but both are left
                // empty here.
                @Override
                public void beforeTextChanged(java.lang.CharSequence p0, int p1, int p2, int p3) {
                }
                @Override
                public void afterTextChanged(android.text.Editable p0) {
                }
            });
        view = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClear'");
        target.mIvClear = (android.widget.ImageView) view;
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    target.onClear();
                }
            });
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClickCancelView'");
        target.mTvCancel = (android.widget.TextView) view;
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    target.onClickCancelView();
                }
            });
        view = finder.findRequiredView(source, R.id.rdg_btn, "field 'mRdoGrp'");
        target.mRdoGrp = (android.widget.RadioGroup) view;
        // Each radio button's listener calls its setTab method whenever the checked state flips in
        // either direction, including when the button is unchecked. The setTab methods test
        // isChecked themselves.
        view = finder.findRequiredView(source, R.id.rdbtn_focus_patient, "field 'mTab1' and method 'setTab1'");
        target.mTab1 = (android.widget.RadioButton) view;
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
            new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton view, boolean p0) {
                    target.setTab1();
                }
            });
        view = finder.findRequiredView(source, R.id.rdbtn_leave_patient, "field 'mTab2' and method 'setTab2'");
        target.mTab2 = (android.widget.RadioButton) view;
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
            new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton view, boolean p0) {
                    target.setTab2();
                }
            });
        view = finder.findRequiredView(source, R.id.rdbtn_clinic, "field 'mTab3' and method 'setTab3'");
        target.mTab3 = (android.widget.RadioButton) view;
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
            new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton view, boolean p0) {
                    target.setTab3();
                }
            });
        view = finder.findRequiredView(source, R.id.rdbtn_all_patient, "field 'mTab4' and method 'setTab4'");
        target.mTab4 = (android.widget.RadioButton) view;
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
            new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton view, boolean p0) {
                    target.setTab4();
                }
            });
        // The statistics views, written by onLoadstatAdvancepatient.
        view = finder.findRequiredView(source, R.id.tv_stat1, "field 'mTvStat1'");
        target.mTvStat1 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_stat2, "field 'mTvStat2'");
        target.mTvStat2 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_stat3, "field 'mTvStat3'");
        target.mTvStat3 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_stat4, "field 'mTvStat4'");
        target.mTvStat4 = (android.widget.TextView) view;
        // img_add and tv_filter are bound only to click handlers, so target has no field for them.
        view = finder.findRequiredView(source, R.id.img_add, "method 'onClickAddView'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    target.onClickAddView();
                }
            });
        view = finder.findRequiredView(source, R.id.tv_filter, "method 'ToggletMenu'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    target.ToggletMenu();
                }
            });
    }

    /**
     * Clears every injected field so target stops holding the views. The listeners set by inject
     * stay on the views and still reference target.
     */
    public static void reset(com.fenlatro.doctor.ui.patient.LeaveHosPatientActivity target) {
        target.mPtrFrame = null;
        target.mSearchLinear = null;
        target.mEdtSearch = null;
        target.mIvClear = null;
        target.mTvCancel = null;
        target.mRdoGrp = null;
        target.mTab1 = null;
        target.mTab2 = null;
        target.mTab3 = null;
        target.mTab4 = null;
        target.mTvStat1 = null;
        target.mTvStat2 = null;
        target.mTvStat3 = null;
        target.mTvStat4 = null;
    }
}
