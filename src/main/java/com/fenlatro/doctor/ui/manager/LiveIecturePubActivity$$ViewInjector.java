/*
 * Connects LiveIecturePubActivity to its layout. inject finds each required view in source by id
 * and stores the title, start date, time and content views in the target's fields. It also gives
 * the title, start date and send views click listeners that call the target's handlers. reset
 * clears those four fields.
 */
package com.fenlatro.doctor.ui.manager;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class LiveIecturePubActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveIecturePubActivity target, Object source) {
    View view;
    // The description names the field and method being bound, for use in the error raised when the
    // id is absent.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'selectKnowLedge'");
    target.mTvTitle = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.selectKnowLedge();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_startdate, "field 'mTvStartDate' and method 'selectDate'");
    target.mTvStartDate = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.selectDate();
        }
      });
    view = finder.findRequiredView(source, R.id.et_time, "field 'mEdtTime'");
    target.mEdtTime = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEdtContent'");
    target.mEdtContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_send, "method 'onSendClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // Only the send handler receives the clicked view; the other two handlers take no
          // argument.
          target.onSendClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the listeners set in inject stay on the views.
   */
  public static void reset(LiveIecturePubActivity target) {
    target.mTvTitle = null;
    target.mTvStartDate = null;
    target.mEdtTime = null;
    target.mEdtContent = null;
  }
}
