/*
 * Binds FragmentDoctorGroup's container: inject looks up the required ll_container view in source
 * and stores it in mLlGroups, and reset sets that field back to null.
 */
package com.fenlatro.doctor.ui.topic;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class FragmentDoctorGroup$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.doctor.ui.topic.FragmentDoctorGroup target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlGroups'");
    target.mLlGroups = (LinearLayout) view;
  }

  public static void reset(com.fenlatro.doctor.ui.topic.FragmentDoctorGroup target) {
    target.mLlGroups = null;
  }
}
