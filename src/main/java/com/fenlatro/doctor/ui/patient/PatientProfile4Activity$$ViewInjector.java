/*
 * Binds PatientProfile4Activity's layout views to its fields and wires two click handlers. inject
 * looks each view up by id in source and casts it to the field's type, and reset nulls the seven
 * view fields that inject set. The click listeners set by inject are not removed by reset and stay
 * on their views.
 */
package com.fenlatro.doctor.ui.patient;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PatientProfile4Activity$$ViewInjector
{
  /**
   * Each lookup goes through the ButterKnife finder. The description string names the field or
   * method for the library's error when the id is missing from source. target is final so the
   * anonymous listeners can call back into it.
   */
  public static void inject(ButterKnife.Finder finder, final PatientProfile4Activity target, Object source)
  {
    target.mImgAvatar = ((ImageView)finder.findRequiredView(source, R.id.img_patient, "field 'mImgAvatar'"));
    target.mTvAddress = ((TextView)finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'"));
    target.mTvIdNum = ((TextView)finder.findRequiredView(source, R.id.tv_id_num, "field 'mTvIdNum'"));
    target.mTvIsContact = ((TextView)finder.findRequiredView(source, R.id.tv_is_contact, "field 'mTvIsContact'"));
    target.mTvSex = ((TextView)finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'"));

    // The group container is looked up once and serves both as the mGroupView field and as the
    // click target that calls onGroup.
    View groupView = finder.findRequiredView(source, R.id.group_container, "field 'mGroupView' and method 'onGroup'");
    target.mGroupView = ((ViewGroup)groupView);
    groupView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        target.onGroup();
      }
    });
    target.mPtrFrame = ((PtrClassicFrameLayout)finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'"));
    // The fab gets only a listener and no field, so reset has nothing of its to clear.
    finder.findRequiredView(source, R.id.fab, "method 'showDrawerMenu'").setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        target.showDrawerMenu();
      }
    });
  }

  public static void reset(PatientProfile4Activity target)
  {
    target.mImgAvatar = null;
    target.mTvAddress = null;
    target.mTvIdNum = null;
    target.mTvIsContact = null;
    target.mTvSex = null;
    target.mGroupView = null;
    target.mPtrFrame = null;
  }
}
