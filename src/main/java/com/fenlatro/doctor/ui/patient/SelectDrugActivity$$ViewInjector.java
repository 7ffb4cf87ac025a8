/*
 * Binds the views of SelectDrugActivity. inject finds five text inputs by id and stores them in
 * the activity's fields. It also puts click listeners on the save button and on three arrow views,
 * and each listener calls the matching activity method. reset sets the five input fields back to
 * null. inject must run once the layout is set, because every lookup is required and fails, naming
 * the field or method, when the view is absent.
 */
package com.fenlatro.doctor.ui.patient;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class SelectDrugActivity$$ViewInjector {
  /**
   * finder decides how views are found in source. target is captured by every listener, so each
   * later click reaches this same activity instance.
   */
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.doctor.ui.patient.SelectDrugActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_drugname, "field 'mEdtName'");
    target.mEdtName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edt_yf, "field 'mEdtYF'");
    target.mEdtYF = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edt_pc, "field 'mEdtPC'");
    target.mEdtPC = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edt_yl, "field 'mEdtYL'");
    target.mEdtYL = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edt_duration, "field 'mEdtDuration'");
    target.mEdtDuration = (android.widget.EditText) view;
    // From here on the views are not kept in fields. Each only gets a listener that drops the
    // clicked view and calls the target method with no arguments.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onSaveClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_drug_arrow, "method 'onSelectDrug'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onSelectDrug();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_yf_arrow, "method 'OnSelectYF'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.OnSelectYF();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pc_arrow, "method 'OnSelectPC'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.OnSelectPC();
        }
      });
  }

  /**
   * Only the five field references are cleared. The listeners stay attached to their views.
   */
  public static void reset(com.fenlatro.doctor.ui.patient.SelectDrugActivity target) {
    target.mEdtName = null;
    target.mEdtYF = null;
    target.mEdtPC = null;
    target.mEdtYL = null;
    target.mEdtDuration = null;
  }
}
