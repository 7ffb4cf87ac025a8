/*
 * Binds views from a layout source into the fields of RegUserActivity and attaches listeners that
 * forward clicks, editor actions and text changes to the activity's handler methods. inject looks
 * up each view by id through the Finder, casts it to the field's type and wires its callbacks.
 * reset later clears only the fields, so the listeners stay attached to their views.
 */
package com.fenlatro.doctor.ui.manager;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class RegUserActivity$$ViewInjector {

  /**
   * Each lookup passes a description naming the fields and methods tied to that id, which
   * ButterKnife uses in its error message when a required view cannot be found.
   */
  public static void inject(ButterKnife.Finder finder, final RegUserActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvTotal'");
    target.mTvTotal = (android.widget.TextView) view;
    // The search box gets three bindings at once: the field, an editor-action listener and a text
    // watcher.
    view = finder.findRequiredView(source, R.id.edt_search_box, "field 'mEdtSearch', method 'onSearch', and method 'onEdtText'");
    target.mEdtSearch = (android.widget.EditText) view;
        ((TextView) view).setOnEditorActionListener(
        new TextView.OnEditorActionListener() {
          @Override public boolean onEditorAction(
              TextView p0,
              int p1,
              KeyEvent p2) {
            // The handler's boolean is passed back so the editor knows whether the action was
            // consumed.
            return target.onSearch(p0, p1, p2);
          }
        });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
          @Override public void onTextChanged(
              CharSequence p0,
              int p1, int p2,
              int p3) {
            target.onEdtText(p0, p1, p2, p3);
          }

          // Only onTextChanged forwards to the activity; the before and after callbacks are left
          // empty.
          @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override public void afterTextChanged(Editable s) {
          }
        });
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClear'");
    target.mIvClear = (android.widget.ImageView) view;
        view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
              View p0) {
            target.onClear();
          }
        });
    // The filter and stat views are bound only to click handlers and have no field, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_filter, "method 'onShowDrawer'");
        view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
              View p0) {
            target.onShowDrawer();
          }
        });
    view = finder.findRequiredView(source, R.id.tv_stat, "method 'onShowStat'");
        view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
              View p0) {
            target.onShowStat();
          }
        });
  }

  /**
   * Only the three injected fields are nulled; click and text listeners remain on the views.
   */
  public static void reset(RegUserActivity target) {
    target.mTvTotal = null;
    target.mEdtSearch = null;
    target.mIvClear = null;
  }
}
