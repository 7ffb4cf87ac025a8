/*
 * Binds FragmentHealthHome's grid and tag cloud views by id through the ButterKnife finder,
 * passing each field's description for the error raised when a required view is absent.
 */
package com.fenlatro.doctor.ui.patient;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

import me.next.tagview.TagCloudView;

public class FragmentHealthHome$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.doctor.ui.patient.FragmentHealthHome target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.tag_cloud_view, "field 'tagCloudView'");
    target.tagCloudView = (TagCloudView) view;
  }

  /**
   * Nulls both bound views so the fragment holds no views after reset.
   */
  public static void reset(com.fenlatro.doctor.ui.patient.FragmentHealthHome target) {
    target.gridView = null;
    target.tagCloudView = null;
  }
}
