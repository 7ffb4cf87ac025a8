/*
 * Binds the patient-management screen's views and listeners onto HosPatientMangeActivity. inject
 * looks up each view by id in source, stores it in the activity's matching field, and routes the
 * view's events to the activity method of the same purpose. reset nulls those fields again. Every
 * listener captures target, so events go straight to that activity instance. The search box alone
 * carries three listeners: editor action, focus change and text change.
 */
package com.fenlatro.doctor.ui.patient;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class HosPatientMangeActivity$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, whose last argument names the field and methods that
     * depend on the view, so a missing id produces an error that says what needed it. A view is
     * cast to its field type only after it has been found. The single view variable is reused for
     * every lookup.
     */
    public static void inject(ButterKnife.Finder finder, final HosPatientMangeActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'");
        target.mPtrFrame = (PtrClassicFrameLayout) view;
        view = finder.findRequiredView(source, R.id.ll_search, "field 'mSearchLinear'");
        target.mSearchLinear = (LinearLayout) view;
        view = finder.findRequiredView(source,
                                       R.id.edt_search_box,
                                       "field 'mEdtSearch', method 'onSearch', method 'onEditTextFocusChange', and method 'onEdtText'");
        target.mEdtSearch = (EditText) view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // The activity's return value is passed back, so the editor action counts as
                // consumed only when onSearch reports it handled.
                return target.onSearch(p0, p1, p2);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onEditTextFocusChange(p0, p1);
            }
        });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onEdtText(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) { }

            @Override
            public void afterTextChanged(Editable p0) { }
        });
        view = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClear'");
        target.mIvClear = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClear();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClickCancelView'");
        target.mTvCancel = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClickCancelView();
            }
        });
        view = finder.findRequiredView(source, R.id.rdg_btn, "field 'mRdoGrp'");
        target.mRdoGrp = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.rdbtn_leave_patient, "field 'mTab1' and method 'setTab1'");
        target.mTab1 = (RadioButton) view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.setTab1();
            }
        });
        view = finder.findRequiredView(source, R.id.rdbtn_clinic, "field 'mTab2' and method 'setTab2'");
        target.mTab2 = (RadioButton) view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.setTab2();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_stat1, "field 'mTvStat1'");
        target.mTvStat1 = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_stat2, "field 'mTvStat2'");
        target.mTvStat2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_stat3, "field 'mTvStat3'");
        target.mTvStat3 = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_stat4, "field 'mTvStat4'");
        target.mTvStat4 = (TextView) view;
        // The add image is bound to a method only and is never stored in a field, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.img_add, "method 'onClickAddView'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClickAddView();
            }
        });
    }

    /**
     * Clears every field that inject assigned, so the activity stops holding the views. Listeners
     * already set on the views stay attached to them.
     */
    public static void reset(HosPatientMangeActivity target) {
        target.mPtrFrame = null;
        target.mSearchLinear = null;
        target.mEdtSearch = null;
        target.mIvClear = null;
        target.mTvCancel = null;
        target.mRdoGrp = null;
        target.mTab1 = null;
        target.mTab2 = null;
        target.mTvStat1 = null;
        target.mTvStat2 = null;
        target.mTvStat3 = null;
        target.mTvStat4 = null;
    }
}
