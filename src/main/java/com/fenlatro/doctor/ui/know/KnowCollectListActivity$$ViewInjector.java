/*
 * Binds KnowCollectListActivity's view pager, tab layout and swipe layout from the given source by
 * id, and routes clicks on tv_know_repo to showKnowRepo. findRequiredView fails when an id is
 * absent from the source.
 */
package com.fenlatro.doctor.ui.know;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class KnowCollectListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final KnowCollectListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.id_swipe_ly, "field 'swipeLayout'");
    target.swipeLayout = (SwipeRefreshLayout) view;
    // The view is held only as a local, so its click listener stays attached after reset clears
    // the three fields.
    view = finder.findRequiredView(source, R.id.tv_know_repo, "method 'showKnowRepo'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.showKnowRepo();
        }
      });
  }

  public static void reset(KnowCollectListActivity target) {
    target.mViewPager = null;
    target.mTabLayout = null;
    target.swipeLayout = null;
  }
}
