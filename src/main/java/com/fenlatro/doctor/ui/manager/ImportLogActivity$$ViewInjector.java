/*
 * Binds the pull-to-refresh frame into mPtrFrame and wires a click on the import view to
 * showImportDrawer; it fails if either id is absent from the layout. reset clears the frame field,
 * so the activity no longer holds that view.
 */
package com.fenlatro.doctor.ui.manager;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ImportLogActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.doctor.ui.manager.ImportLogActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_import, "method 'showImportDrawer'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showImportDrawer();
        }
      });
  }
  public static void reset(com.fenlatro.doctor.ui.manager.ImportLogActivity target) {
    target.mPtrFrame = null;
  }
}
