/*
 * Binds the layout's recycler_view to ManagerHomeActivity.recyclerView in inject and clears that
 * reference in reset; the cast requires that id to name a RecyclerView.
 */
package com.fenlatro.doctor.ui.manager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class ManagerHomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ManagerHomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(ManagerHomeActivity target) {
    target.recyclerView = null;
  }
}
