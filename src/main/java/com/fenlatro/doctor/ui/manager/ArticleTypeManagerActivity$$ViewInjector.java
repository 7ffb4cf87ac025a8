/*
 * Sends clicks on the img_add view of ArticleTypeManagerActivity to its addOnClick method through
 * ButterKnife.
 */
package com.fenlatro.doctor.ui.manager;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class ArticleTypeManagerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleTypeManagerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_add, "method 'addOnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.addOnClick();
        }
      });
  }

  /**
   * There is nothing to clear, because inject stores no view in any field of the activity.
   */
  public static void reset(ArticleTypeManagerActivity target) {
  }
}
