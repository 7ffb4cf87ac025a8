/*
 * Wires a click on the create view to LiveIectureActivity.onPubClick and fails if that id is
 * missing from the layout. reset is empty because no field is bound.
 */
package com.fenlatro.doctor.ui.manager;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class LiveIectureActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.doctor.ui.manager.LiveIectureActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_create, "method 'onPubClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onPubClick();
        }
      });
  }
  public static void reset(com.fenlatro.doctor.ui.manager.LiveIectureActivity target) {
  }
}
