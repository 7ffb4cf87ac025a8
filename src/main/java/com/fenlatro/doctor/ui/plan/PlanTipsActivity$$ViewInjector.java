/*
 * Binds PlanTipsActivity's pull-to-refresh frame and class label by resource id, and gives the
 * label a click listener that calls onSelectClass; reset nulls both fields but leaves the listener
 * on the view.
 */
package com.fenlatro.doctor.ui.plan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PlanTipsActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PlanTipsActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = ((PtrClassicFrameLayout)view);
    view = finder.findRequiredView(source, R.id.tv_class, "field 'mTvClass' and method 'onSelectClass'");
    target.mTvClass = ((TextView)view);
    // target is final so the anonymous listener can call back into the activity when the label is
    // tapped.
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        target.onSelectClass();
      }
    });
  }

  public static void reset(PlanTipsActivity target)
  {
    target.mPtrFrame = null;
    target.mTvClass = null;
  }
}
