/*
 * Binds a UserProfileActivity's avatar, name, three tab radio buttons and container by resource
 * id, and wires the tab buttons and the chat, archive and more buttons to the activity's handlers.
 * Each radio listener ignores the checked flag, so the activity's setTab methods must test the
 * button state themselves. reset drops the field references but leaves every listener attached.
 */
package com.fenlatro.doctor.ui.topic;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

// Generated code from Butter Knife. Do not modify!
public class UserProfileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserProfileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mImg'");
    target.mImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvDName'");
    target.mTvDName = (TextView) view;
    // The listener fires both when the button gains its check and when it loses it, so setTab1
    // sees both changes and acts only while mRdb1 is checked.
    view = finder.findRequiredView(source, R.id.rdbtn_1, "field 'mRdb1' and method 'setTab1'");
    target.mRdb1 = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0, boolean p1
        ) {
          target.setTab1();
        }
      });
    view = finder.findRequiredView(source, R.id.rdbtn_2, "field 'mRdb2' and method 'setTab2'");
    target.mRdb2 = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0, boolean p1
        ) {
          target.setTab2();
        }
      });
    view = finder.findRequiredView(source, R.id.rdbtn_3, "field 'mRdb3' and method 'setTab3'");
    target.mRdb3 = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0, boolean p1
        ) {
          target.setTab3();
        }
      });
    view = finder.findRequiredView(source, R.id.fl_container, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) view;
    // The three buttons from here on are wired but not stored in fields; only onShowPopMenu
    // receives the clicked view.
    view = finder.findRequiredView(source, R.id.btn_chat, "method 'chat'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.chat();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_archive, "method 'showArchive'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showArchive();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_more, "method 'onShowPopMenu'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onShowPopMenu(p0);
        }
      });
  }

  /**
   * Only the six bound fields are cleared; the tab listeners keep calling setTab methods that read
   * these fields.
   */
  public static void reset(UserProfileActivity target) {
    target.mImg = null;
    target.mTvDName = null;
    target.mRdb1 = null;
    target.mRdb2 = null;
    target.mRdb3 = null;
    target.frameLayout = null;
  }
}
