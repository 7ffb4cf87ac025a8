/*
 * Wires the two buttons of the login entry screen: a click on the login button calls onLogin and a
 * click on the forget button calls onForget on the target. Both views are looked up as required,
 * so inflating a layout that lacks either id makes injection fail.
 */
package com.fenlatro.doctor.ui.app;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class LoginEntryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.doctor.ui.app.LoginEntryActivity target, Object source) {
    View view;
      view = finder.findRequiredView(source, R.id.btn_login, "method 'onLogin'");
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View p0
          ) {
            target.onLogin();
          }
        });
      view = finder.findRequiredView(source, R.id.btn_forget, "method 'onForget'");
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View p0
          ) {
            target.onForget();
          }
        });
  }
  
  /**
   * No fields are bound here, only click listeners, so there is nothing to clear.
   */
  public static void reset(com.fenlatro.doctor.ui.app.LoginEntryActivity target) {
  }
}
