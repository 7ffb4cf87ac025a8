/*
 * Attaches a click listener to btn_more that calls HealthRecordDetaActivity's onShowHealthHome. No
 * views are stored in fields, so reset has nothing to clear.
 */
package com.fenlatro.doctor.ui.patient;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class HealthRecordDetaActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HealthRecordDetaActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_more, "method 'onShowHealthHome'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onShowHealthHome();
        }
      });
  }

  public static void reset(HealthRecordDetaActivity target) {
  }
}
