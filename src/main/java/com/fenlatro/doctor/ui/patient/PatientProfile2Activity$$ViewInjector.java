/*
 * Binds PatientProfile2Activity's view fields and click handlers to views looked up by id in a
 * source, and later clears those fields. inject asks the finder for each required id and casts the
 * result to the field's declared type. Where the id has a handler, inject installs a listener that
 * calls the activity method. reset nulls each field that inject assigned, so a field added to
 * inject needs a matching line in reset.
 */
package com.fenlatro.doctor.ui.patient;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.haozhang.lib.SlantedTextView;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.widget.PageEnableViewPager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PatientProfile2Activity$$ViewInjector {

  /**
   * findRequiredView fails when an id is absent, so every id here must exist in whatever the
   * finder searches. The description string names the field and method to report in that failure.
   */
  public static void inject(final ButterKnife.Finder finder, final PatientProfile2Activity target, Object source) {

    // One local is reused for every lookup, so each field assignment and listener attachment must
    // finish before the next lookup overwrites view.
    View view;
    view = finder.findRequiredView(source, R.id.tv_focus, "field 'mTvFocus' and method 'onFocusClick'");
    target.mTvFocus = (TextView) view;
    // The anonymous listener captures target, which is why that parameter is final. The clicked
    // view is passed on unchanged.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onFocusClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_focus_cancel, "field 'mTvFocusCancel' and method 'onCancelFocusClick'");
    target.mTvFocusCancel = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCancelFocusClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.avatar_view, "field 'mImgAvatar'");
    target.mImgAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_dis_type, "field 'mTvDiagType'");
    target.mTvDiagType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_see_doctor, "field 'mTvSeeDoctor'");
    target.mTvSeeDoctor = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor, "field 'mTvDoctor'");
    target.mTvDoctor = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_card, "field 'mTvCard'");
    target.mTvCard = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_casecode, "field 'mTvCaseCode'");
    target.mTvCaseCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_bed, "field 'mTvBed'");
    target.mTvBed = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'");
    // tv_tips must really be a SlantedTextView, otherwise this cast throws ClassCastException.
    target.mTvTips = (SlantedTextView) view;
    view = finder.findRequiredView(source, R.id.rl_patientinfo, "field 'mRlPatientInfo'");
    target.mRlPatientInfo = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_sync, "field 'btnSync' and method 'onSyncClick'");
    target.btnSync = (ImageView) view;
    // onSyncClick takes no argument, so the clicked view is dropped.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSyncClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_advice, "field 'mLlAdvice'");
    target.mLlAdvice = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_advice, "field 'mTvAdvice'");
    target.mTvAdvice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_starttime, "field 'mTvStartTime'");
    target.mTvStartTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_workstation, "field 'mTvWorkstation'");
    target.mTvWorkstation = (TextView) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (PageEnableViewPager) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) view;
    // btn_relation and fab are looked up only to attach listeners. No field keeps them, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_relation, "method 'onClickRelation'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickRelation();
        }
      });
    view = finder.findRequiredView(source, R.id.fab, "method 'showDrawerMenu'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showDrawerMenu();
        }
      });
  }

  /**
   * Nulls exactly the 21 fields inject assigned. The listeners attached by inject stay on their
   * views.
   */
  public static void reset(PatientProfile2Activity target) {
    target.mTvFocus = null;
    target.mTvFocusCancel = null;
    target.mImgAvatar = null;
    target.mTvName = null;
    target.mTvDiagType = null;
    target.mTvSeeDoctor = null;
    target.mTvDoctor = null;
    target.mTvPhone = null;
    target.mTvCard = null;
    target.mTvCaseCode = null;
    target.mTvBed = null;
    target.mTvTips = null;
    target.mRlPatientInfo = null;
    target.btnSync = null;
    target.mLlAdvice = null;
    target.mTvAdvice = null;
    target.mTvStartTime = null;
    target.mTvWorkstation = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mPtrFrame = null;
  }
}
