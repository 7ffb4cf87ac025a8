/*
 * Binds TopicActivity's view pager, tab layout and pull-to-refresh frame to views looked up by id,
 * and routes clicks on btn_query to onQueryClick. Each lookup uses findRequiredView, whose last
 * argument names the field or method that needs that view. The reset method nulls the three view
 * fields again; the click listener set in inject stays attached to its view.
 */
package com.fenlatro.doctor.ui.topic;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TopicActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final TopicActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
        target.mTabLayout = (TabLayout) view;
        view = finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'");
        target.mPtrFrame = (PtrClassicFrameLayout) view;
        // This view is only used to attach the click listener and is not stored on the target.
        view = finder.findRequiredView(source, R.id.btn_query, "method 'onQueryClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onQueryClick();
                    }
                });
    }

    public static void reset(TopicActivity target) {
        target.mViewPager = null;
        target.mTabLayout = null;
        target.mPtrFrame = null;
    }
}
