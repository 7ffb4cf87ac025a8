/*
 * Looks up each bound view of a TopicListActivity by resource id, casts it into the activity's
 * matching field and attaches click listeners that forward to the activity's handlers. The layout
 * must already be set when inject runs, so that every lookup finds its view; reset later drops the
 * field references.
 */
package com.fenlatro.doctor.ui.topic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

// Generated code from Butter Knife. Do not modify!
public class TopicListActivity$$ViewInjector {
  /**
   * The quoted strings describe each binding and appear in the error Butter Knife raises when a
   * required view is missing from the source.
   */
  public static void inject(ButterKnife.Finder finder, final TopicListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mTvToolbar'");
    target.mTvToolbar = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) view;
    view = finder.findRequiredView(source, R.id.fl_container, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) view;
    // The menu icon is both stored and wired, so a tap passes the clicked view on to showTopicBar.
    view = finder.findRequiredView(source, R.id.img_menu, "field 'viewMenu' and method 'showTopicBar'");
    target.viewMenu = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showTopicBar(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_pub, "method 'onPub'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPub();
        }
      });
  }

  /**
   * Listeners set during inject stay on the views; only the four field references are cleared.
   */
  public static void reset(TopicListActivity target) {
    target.mTvToolbar = null;
    target.mPtrFrame = null;
    target.frameLayout = null;
    target.viewMenu = null;
  }
}
