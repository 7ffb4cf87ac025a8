/*
 * Wires the add button of PatientPlanListActivity: inject finds img_add in source and forwards
 * each click to onAddPlanClick, while reset has nothing to clear.
 */
package com.fenlatro.doctor.ui.plan;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class PatientPlanListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PatientPlanListActivity target, Object source) {
    View view;
    // findRequiredView fails when the layout has no img_add, so inject needs the content view
    // already set.
    view = finder.findRequiredView(source, R.id.img_add, "method 'onAddPlanClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onAddPlanClick();
        }
      });
  }

  public static void reset(PatientPlanListActivity target) {
  }
}
