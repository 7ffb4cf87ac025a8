/*
 * Binds HealthRecordActivity's view pager and tab layout into its fields and attaches click
 * listeners to the add and more buttons, which call onAddClick and onShowHealthHome. The two
 * buttons are not kept in fields, so reset clears only the pager and tab layout references.
 */
package com.fenlatro.doctor.ui.patient;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.widget.PageEnableViewPager;

public class HealthRecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HealthRecordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (PageEnableViewPager) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) view;
    // These ids must also be present in the layout, because findRequiredView fails otherwise.
    view = finder.findRequiredView(source, R.id.btn_add, "method 'onAddClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onAddClick();
        }
      });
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

  public static void reset(HealthRecordActivity target) {
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
