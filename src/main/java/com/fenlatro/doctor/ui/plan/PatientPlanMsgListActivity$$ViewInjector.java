/*
 * Binds the three views of PatientPlanMsgListActivity: inject looks up each required view by its
 * resource id in source, casts it to its widget type and stores it in the matching field, while
 * reset sets those same fields back to null so the activity stops holding the views.
 */
package com.fenlatro.doctor.ui.plan;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class PatientPlanMsgListActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, PatientPlanMsgListActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = ((ListView)view);
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mTvComplete'");
    target.mTvComplete = ((TextView)view);
    view = finder.findRequiredView(source, R.id.img_more, "field 'mImgMore'");
    target.mImgMore = ((ImageButton)view);
  }

  public static void reset(PatientPlanMsgListActivity target)
  {
    target.mListView = null;
    target.mTvComplete = null;
    target.mImgMore = null;
  }
}
