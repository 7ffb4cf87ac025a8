/*
 * Binds the two views that StatisticalAnalysisActivity's layout must contain onto its fields, and
 * clears them again.
 */
package com.fenlatro.doctor.ui.statistics;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.widget.PageEnableViewPager;

public class StatisticalAnalysisActivity$$ViewInjector {
  /**
   * Lookups fail when an id is missing; the text names the field.
   */
  public static void inject(ButterKnife.Finder finder, StatisticalAnalysisActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (PageEnableViewPager) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) view;
  }

  /**
   * Nulls both fields so the views are no longer held.
   */
  public static void reset(StatisticalAnalysisActivity target) {
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
