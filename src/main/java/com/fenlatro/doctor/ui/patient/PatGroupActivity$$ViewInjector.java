/*
 * Binds PatGroupActivity's views: inject finds the required container view and stores it in
 * mViewGroup, then attaches a click listener on tv_clear that calls the target's clearAll; reset
 * nulls mViewGroup again.
 */
package com.fenlatro.doctor.ui.patient;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class PatGroupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.doctor.ui.patient.PatGroupActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'mViewGroup'");
    target.mViewGroup = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.tv_clear, "method 'clearAll'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clearAll();
        }
      });
  }

  /**
   * Only the field is cleared here; the click listener on tv_clear stays attached to its view.
   */
  public static void reset(com.fenlatro.doctor.ui.patient.PatGroupActivity target) {
    target.mViewGroup = null;
  }
}
