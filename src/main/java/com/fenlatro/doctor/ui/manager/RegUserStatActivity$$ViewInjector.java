/*
 * Binds views from a layout source into the fields of RegUserStatActivity and attaches click
 * listeners that forward to its date-picker and confirm handlers. inject finds each required view
 * by id through the Finder and casts it to the field's type. reset nulls the fields afterward and
 * leaves the listeners on their views.
 */
package com.fenlatro.doctor.ui.manager;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class RegUserStatActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final RegUserStatActivity target, Object source) {
    View view;
    // The two date labels are each bound both to a field and to a click handler that opens the
    // matching picker.
    view = finder.findRequiredView(source, R.id.tv_begindate, "field 'mTvDate' and method 'onSelectBeginDate'");
    target.mTvDate = (android.widget.TextView) view;
        view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
              View p0) {
            target.onSelectBeginDate();
          }
        });
    view = finder.findRequiredView(source, R.id.tv_enddate, "field 'mTvEndDate' and method 'onSelectEndDate'");
    target.mTvEndDate = (android.widget.TextView) view;
        view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
              View p0) {
            target.onSelectEndDate();
          }
        });
    view = finder.findRequiredView(source, R.id.tv_stat_count, "field 'mTvStat'");
    target.mTvStat = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_reset, "field 'mBtnReset'");
    // The cast type has to match the field's declared type, AppCompatButton. This view gets no
    // click handler here.
    target.mBtnReset = (android.support.v7.widget.AppCompatButton) view;
    view = finder.findRequiredView(source, R.id.ll_stat_title, "field 'mLlStatTitle'");
    target.mLlStatTitle = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_pcount, "field 'mTvPcount'");
    target.mTvPcount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_wwss, "field 'mTvWwss'");
    target.mTvWwss = (android.widget.TextView) view;
    // The confirm button is bound only to onConfrimClick and has no field, so reset does not touch
    // it.
    view = finder.findRequiredView(source, R.id.btn_confrim, "method 'onConfrimClick'");
        view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
              View p0) {
            target.onConfrimClick();
          }
        });
  }

  /**
   * Seven fields are cleared, one for each field bound in inject.
   */
  public static void reset(RegUserStatActivity target) {
    target.mTvDate = null;
    target.mTvEndDate = null;
    target.mTvStat = null;
    target.mBtnReset = null;
    target.mLlStatTitle = null;
    target.mTvPcount = null;
    target.mTvWwss = null;
  }
}
