/*
 * Binds HosDataImportActivity's views from a source: the total label goes into mTvTotal, and the
 * filter and import views get click listeners that call onShowDrawer and onShowImportLog.
 * findRequiredView fails when an id is absent, so all three ids must exist in the layout. reset
 * clears only the label field, since the listeners are not stored in fields.
 */
package com.fenlatro.doctor.ui.manager;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class HosDataImportActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.doctor.ui.manager.HosDataImportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvTotal'");
    target.mTvTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_filter, "method 'onShowDrawer'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The listener calls back into target, so the activity stays referenced for as long as
          // the view holds the listener.
          target.onShowDrawer();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_import, "method 'onShowImportLog'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onShowImportLog();
        }
      });
  }
  public static void reset(com.fenlatro.doctor.ui.manager.HosDataImportActivity target) {
    target.mTvTotal = null;
  }
}
