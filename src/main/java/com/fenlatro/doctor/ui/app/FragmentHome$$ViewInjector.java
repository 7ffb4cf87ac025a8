/*
 * Binds the home fragment's two clickable images to its handlers. The stat image passes its
 * clicked view along, while the add image calls its handler with no argument.
 */
package com.fenlatro.doctor.ui.app;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class FragmentHome$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FragmentHome target, Object source) {
    View view;
    // The description string names the handler so that a failed required lookup can report which
    // binding it is.
    view = finder.findRequiredView(source, R.id.img_stat, "method 'onViewStatClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewStatClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_add, "method 'onAddPatientClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onAddPatientClick();
        }
      });
  }

  /**
   * Empty because only listeners were set and no target field holds a view.
   */
  public static void reset(FragmentHome target) {
  }
}
