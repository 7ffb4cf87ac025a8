/*
 * Binds the message-exchange screen's views to a PlanMessageActivity. The pager, tab strip, filter
 * label and pull-to-refresh frame are looked up and stored in its fields. A click on the filter
 * label calls onSelectClass. reset sets all four fields back to null.
 */
package com.fenlatro.doctor.ui.manager;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PlanMessageActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PlanMessageActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
        target.mTabLayout = (TabLayout) view;
        // The description names both the field and the method bound to tv_class, for
        // findRequiredView's error if the id is missing.
        view = finder.findRequiredView(source, R.id.tv_class, "field 'mTvClass' and method 'onSelectClass'");
        target.mTvClass = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.onSelectClass();
                    }
                });
        // The refresh frame is only stored and gets no click handler here.
        target.mPtrFrame = (PtrClassicFrameLayout) finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'");
    }

    public static void reset(PlanMessageActivity target) {
        target.mViewPager = null;
        target.mTabLayout = null;
        target.mTvClass = null;
        target.mPtrFrame = null;
    }
}
