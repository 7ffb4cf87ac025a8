/*
 * Binds the pager, tab strip and swipe layout of KnowledgeListActivity into its fields through
 * ButterKnife, and sends clicks on the tv_know_repo view to showKnowRepo. reset nulls the three
 * view fields again.
 */
package com.fenlatro.doctor.ui.know;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class KnowledgeListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final KnowledgeListActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the description string
    // names the member in that error.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.id_swipe_ly, "field 'swipeLayout'");
    target.swipeLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.tv_know_repo, "method 'showKnowRepo'");
    // The listener captures target, and reset does not remove it from the view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showKnowRepo();
        }
      });
  }

  public static void reset(KnowledgeListActivity target) {
    target.mViewPager = null;
    target.mTabLayout = null;
    target.swipeLayout = null;
  }
}
