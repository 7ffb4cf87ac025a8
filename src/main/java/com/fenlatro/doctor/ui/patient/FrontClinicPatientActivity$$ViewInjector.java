/*
 * Binds the search box, clear icon, cancel label and list icon of FrontClinicPatientActivity by
 * id, stores each in the target's field and routes its events to the activity's handlers. The
 * search box carries three listeners at once: editor action, focus change and text change. Of the
 * three TextWatcher callbacks, only onTextChanged is forwarded. reset nulls the same four fields.
 */
package com.fenlatro.doctor.ui.patient;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class FrontClinicPatientActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FrontClinicPatientActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so every id bound here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.edt_search_box, "field 'mEdtSearch', method 'onSearch', method 'onEditTextFocusChange', and method 'onEdtText'");
    target.mEdtSearch = (EditText) view;
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          TextView p0,
          int p1,
          KeyEvent p2
        ) {
          // The handler's boolean is returned unchanged, so true consumes the editor action and
          // false leaves it to default handling.
          return target.onSearch(p0, p1, p2);
        }
      });
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          View p0,
          boolean p1
        ) {
          target.onEditTextFocusChange(p0, p1);
        }
      });
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          // Fires on every edit, including programmatic setText calls, which is how emptying the
          // box in code also hides the clear icon.
          target.onEdtText(p0, p1, p2, p3);
        }
        @Override public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
        }
        @Override public void afterTextChanged(
          Editable p0
        ) {
        }
      });
    // Each of the three click listeners ignores the clicked view and calls a handler that takes no
    // arguments.
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClear'");
    target.mIvClear = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClear();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClickCancelView'");
    target.mTvCancel = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickCancelView();
        }
      });
    view = finder.findRequiredView(source, R.id.img_show, "field 'mIvShow' and method 'onShowClinicList'");
    target.mIvShow = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onShowClinicList();
        }
      });
  }

  /**
   * Only the field references are dropped; the listeners attached in inject stay on the views.
   */
  public static void reset(FrontClinicPatientActivity target) {
    target.mEdtSearch = null;
    target.mIvClear = null;
    target.mTvCancel = null;
    target.mIvShow = null;
  }
}
