/*
 * Wires SettingActivity's views and handlers. inject looks up each view by id, requiring it to
 * exist, and stores the version text and toggle in fields. It then attaches listeners that forward
 * checked changes, and clicks on the four rows and the logout button, to the activity's methods.
 */
package com.fenlatro.doctor.ui.mine;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class SettingActivity$$ViewInjector {
  /**
   * The listeners capture target, which is why it is final, so each later tap calls into that same
   * activity instance. The description string passed to findRequiredView names the field or method
   * in ButterKnife's error when the id is not found.
   */
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
    target.mTvVersion = (TextView) view;
    // The toggle is bound both as a field and to onTogglePush. Any setChecked call after
    // binding, including the one in initView, also runs that handler.
    view = finder.findRequiredView(source, R.id.toggle_btn, "field 'mToggleButton' and method 'onTogglePush'");
    target.mToggleButton = (ToggleButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onTogglePush((CompoundButton) p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_change_passwd, "method 'changePwd'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.changePwd();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_contact_service, "method 'onContactSrv'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onContactSrv();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_feedback, "method 'feedback'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.feedback();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'onLogout'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onLogout();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_version, "method 'onUpdateVersion'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onUpdateVersion();
        }
      });
  }

  /**
   * Only the two fields are cleared; the click and checked-change listeners set in inject stay on
   * the views and still hold target.
   */
  public static void reset(SettingActivity target) {
    target.mTvVersion = null;
    target.mToggleButton = null;
  }
}
