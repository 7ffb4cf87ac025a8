/*
 * Finds the required tv_name view for TestAnalysisActivity and stores it in mTvName. reset sets
 * that field back to null.
 */
package com.fenlatro.doctor.ui.patient;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class TestAnalysisActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.doctor.ui.patient.TestAnalysisActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (android.widget.TextView) view;
  }

  public static void reset(com.fenlatro.doctor.ui.patient.TestAnalysisActivity target) {
    target.mTvName = null;
  }
}
