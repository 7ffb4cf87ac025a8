/*
 * Binds the menu fragment's banner pager and menu grid by layout id, casting each found view to
 * its field type; reset nulls both fields so the views are no longer held.
 */
package com.fenlatro.doctor.ui.app;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.jude.rollviewpager.RollPagerView;
import com.fenlatro.doctor.R;

public class FragmentMenu$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.doctor.ui.app.FragmentMenu target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rpv_view, "field 'mRollPageView'");
    target.mRollPageView = (RollPagerView) view;
    view = finder.findRequiredView(source, R.id.fl_container, "field 'gridView'");
    target.gridView = (GridView) view;
  }
  
  public static void reset(com.fenlatro.doctor.ui.app.FragmentMenu target) {
    target.mRollPageView = null;
    target.gridView = null;
  }
}
