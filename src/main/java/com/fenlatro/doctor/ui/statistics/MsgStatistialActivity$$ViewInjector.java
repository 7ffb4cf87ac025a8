/*
 * Binds the scrollable_panel view to the message statistics activity's scrollablePanel field on
 * inject, and sets that field back to null on reset.
 */
package com.fenlatro.doctor.ui.statistics;

import android.view.View;

import butterknife.ButterKnife;

import com.kelin.scrollablepanel.library.ScrollablePanel;
import com.fenlatro.doctor.R;

public class MsgStatistialActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MsgStatistialActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollable_panel, "field 'scrollablePanel'");
    target.scrollablePanel = (ScrollablePanel) view;
  }

  public static void reset(MsgStatistialActivity target) {
    target.scrollablePanel = null;
  }
}
