/*
 * Binds the five views of the doctor statistics screen to their fields. inject looks up each view
 * id in the source with findRequiredView and casts it to the field's widget type. reset sets the
 * same five fields back to null so the activity no longer holds the views.
 */
package com.fenlatro.doctor.ui.statistics;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.widget.CustomHorizontalScrollView;

public class DoctorStatistialActivity$$ViewInjector {
  /**
   * The descriptive strings name the field in the error that findRequiredView raises when an id is
   * absent.
   */
  public static void inject(ButterKnife.Finder finder, final DoctorStatistialActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_hsv_title, "field 'mHsvTitle'");
    target.mHsvTitle = (CustomHorizontalScrollView) view;
    view = finder.findRequiredView(source, R.id.id_hsv_content, "field 'mHsvContent'");
    target.mHsvContent = (CustomHorizontalScrollView) view;
    view = finder.findRequiredView(source, R.id.ll_container_title, "field 'mTitileLayout'");
    target.mTitileLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mContentLayout'");
    target.mContentLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_container_fixed, "field 'mFixedLayout'");
    target.mFixedLayout = (LinearLayout) view;
  }

  public static void reset(DoctorStatistialActivity target) {
    target.mHsvTitle = null;
    target.mHsvContent = null;
    target.mTitileLayout = null;
    target.mContentLayout = null;
    target.mFixedLayout = null;
  }
}
