/*
 * Binds the clinic patient screen's views to a ClinicPatientActivity. inject looks up each view by
 * id in source through the ButterKnife finder and casts it into the matching target field. It then
 * attaches listeners that pass each event straight to a target method. The fields stay null until
 * inject runs, so it must come before the activity uses them. reset only nulls the fields again,
 * and the listeners stay on the views.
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

public class ClinicPatientActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ClinicPatientActivity target, Object source) {
    View view;
    // The quoted text names the field and methods that use this id, and ButterKnife puts it in the
    // error it raises when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) view;
    view = finder.findRequiredView(source, R.id.ll_search, "field 'mSearchLinear'");
    target.mSearchLinear = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edt_search_box, "field 'mEdtSearch', method 'onSearch', method 'onEditTextFocusChange', and method 'onEdtText'");
    target.mEdtSearch = (EditText) view;
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        // Returns the target's answer, so onSearch decides whether the editor action counts as
        // consumed.
        @Override public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
          return target.onSearch(view, actionId, event);
        }
      });
    // The same EditText gets three listeners, for editor actions, focus changes and text changes,
    // and each one forwards to its own target method.
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(View view, boolean hasFocus) {
          target.onEditTextFocusChange(view, hasFocus);
        }
      });
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        // Only onTextChanged is forwarded; the other two callbacks exist because TextWatcher
        // requires them, and they do nothing.
        @Override public void afterTextChanged(Editable s) {
        }
        @Override public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        }
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
          target.onEdtText(s, start, before, count);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClear'");
    target.mIvClear = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClear();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClickCancelView'");
    target.mTvCancel = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickCancelView();
        }
      });
    view = finder.findRequiredView(source, R.id.rdg_btn, "field 'mRdoGrp'");
    target.mRdoGrp = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.rdbtn_focus_patient, "field 'mTab1' and method 'setTab1'");
    target.mTab1 = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // Fires on both check and uncheck and drops the checked flag, so setTab1 reads
        // mTab1.isChecked() again to act only on a newly checked button.
        @Override public void onCheckedChanged(CompoundButton view, boolean checked) {
          target.setTab1();
        }
      });
    view = finder.findRequiredView(source, R.id.rdbtn_clinic, "field 'mTab2' and method 'setTab2'");
    target.mTab2 = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton view, boolean checked) {
          target.setTab2();
        }
      });
    // img_add has no field, only a click handler, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.img_add, "method 'onClickAddView'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickAddView();
        }
      });
  }

  /**
   * Clears only the fields that inject assigned; the listeners attached in inject are not removed
   * and still hold the target.
   */
  public static void reset(ClinicPatientActivity target) {
    target.mPtrFrame = null;
    target.mSearchLinear = null;
    target.mEdtSearch = null;
    target.mIvClear = null;
    target.mTvCancel = null;
    target.mRdoGrp = null;
    target.mTab1 = null;
    target.mTab2 = null;
  }
}
