/*
 * Binds the seven view fields of InHosMsgViewHolder to child views found by resource id, and
 * clears them again. inject resolves each id through the ButterKnife finder against the given
 * source and casts the view to the field's widget type. reset nulls the same fields so the holder
 * stops referring to those views.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.fenlatro.doctor.R;

public class InHosMsgViewHolder$$ViewInjector {
  /**
   * Each lookup is for a required view, and the description string names the field in the error
   * raised when the id is absent. A view of another widget class fails at the cast with
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.doctor.ui.viewholder.InHosMsgViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar_img, "field 'mAivImg'");
    target.mAivImg = (AvatarImageView) view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pubtime, "field 'mTvPubtime'");
    target.mTvPubtime = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_stoppush, "field 'mBtnStop'");
    target.mBtnStop = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_reply, "field 'mBtnReply'");
    target.mBtnReply = (Button) view;
  }

  /**
   * This must clear exactly the fields that inject assigns, so a field added to one method belongs
   * in the other as well.
   */
  public static void reset(com.fenlatro.doctor.ui.viewholder.InHosMsgViewHolder target) {
    target.mAivImg = null;
    target.mTvName = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvPubtime = null;
    target.mBtnStop = null;
    target.mBtnReply = null;
  }
}
