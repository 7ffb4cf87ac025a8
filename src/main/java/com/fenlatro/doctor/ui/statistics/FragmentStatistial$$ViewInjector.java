/*
 * Wires the statistics filter fragment to its layout. inject binds the filter row and both date
 * labels to fields. It routes clicks on the two date labels, the confirm button and the reset
 * button to the matching fragment methods. reset clears only the three fields, because the buttons
 * have no field.
 */
package com.fenlatro.doctor.ui.statistics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class FragmentStatistial$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FragmentStatistial target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_filter, "field 'mLLfilter'");
    target.mLLfilter = (LinearLayout) view;
    // One lookup serves both the field and the click handler, so tapping the begin date label
    // calls onSelectBeginDate.
    view = finder.findRequiredView(source, R.id.tv_begindate, "field 'mTvDate' and method 'onSelectBeginDate'");
    target.mTvDate = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onSelectBeginDate();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_enddate, "field 'mTvEndDate' and method 'onSelectEndDate'");
    target.mTvEndDate = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onSelectEndDate();
        }
      });
    // The buttons are looked up only to attach listeners; their views are not stored.
    view = finder.findRequiredView(source, R.id.btn_confrim, "method 'onConfrimClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onConfrimClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_reset, "method 'onResetClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onResetClick();
        }
      });
  }

  public static void reset(FragmentStatistial target) {
    target.mLLfilter = null;
    target.mTvDate = null;
    target.mTvEndDate = null;
  }
}
