/*
 * Connects the views of the inflated layout to the four FragmentPlanTips fields by resource id,
 * and sets up the click handler on the class label. inject must run before the fragment uses those
 * fields; reset sets the same fields back to null.
 */
package com.fenlatro.doctor.ui.plan;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FragmentPlanTips$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.doctor.ui.plan.FragmentPlanTips target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) view;
    // This single view is both stored in mTvClass and given a click listener, so tapping the label
    // calls onSelectClass.
    view = finder.findRequiredView(source, R.id.tv_class, "field 'mTvClass' and method 'onSelectClass'");
    target.mTvClass = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSelectClass();
        }
      });
    view = finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) view;
  }

  /**
   * Only the field references are cleared here; the click listener stays on the view itself.
   */
  public static void reset(com.fenlatro.doctor.ui.plan.FragmentPlanTips target) {
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mTvClass = null;
    target.mPtrFrame = null;
  }
}
