/*
 * Binds DietPatientActivity's layout views to its fields and routes their events to its methods.
 * inject looks up each view by id in source and stores it in the matching field. It also attaches
 * listeners whose callbacks only forward to the target's handler. reset later clears the stored
 * fields. inject must run before the activity touches any of these fields.
 */
package com.fenlatro.doctor.ui.manager;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DietPatientActivity$$ViewInjector {
  /**
   * Each findRequiredView call carries a description naming the field or method the view serves,
   * used to report a view that the layout lacks.
   */
  public static void inject(ButterKnife.Finder finder, final DietPatientActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) view;
    view = finder.findRequiredView(source, R.id.rdg_btn, "field 'mRdoGrp'");
    target.mRdoGrp = (RadioGroup) view;
    // This listener fires on both checking and unchecking and ignores the state argument, so
    // setTab1 and setTab2 test isChecked themselves.
    view = finder.findRequiredView(source, R.id.rdbtn_register, "field 'mTab1' and method 'setTab1'");
    target.mTab1 = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.setTab1();
        }
      });
    view = finder.findRequiredView(source, R.id.rdbtn_all, "field 'mTab2' and method 'setTab2'");
    target.mTab2 = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.setTab2();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_begindate, "field 'mTvBeginDate' and method 'onSelectBeginDate'");
    target.mTvBeginDate = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onSelectBeginDate();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_enddate, "field 'mTvEndDate' and method 'onSelectEndDate'");
    target.mTvEndDate = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onSelectEndDate();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_confrim, "field 'mBtnConfrim' and method 'onConfrimClick'");
    target.mBtnConfrim = (AppCompatButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onConfrimClick();
        }
      });
    // The import and reset views get only a click handler; no field keeps them.
    view = finder.findRequiredView(source, R.id.tv_import, "method 'showSelectMenu'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.showSelectMenu();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_reset, "method 'onResetClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onResetClick();
        }
      });
  }

  /**
   * Nulls the seven view fields so the activity stops holding the views; the listeners attached in
   * inject stay on the views.
   */
  public static void reset(DietPatientActivity target) {
    target.mPtrFrame = null;
    target.mRdoGrp = null;
    target.mTab1 = null;
    target.mTab2 = null;
    target.mTvBeginDate = null;
    target.mTvEndDate = null;
    target.mBtnConfrim = null;
  }
}
