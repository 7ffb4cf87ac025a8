/*
 * Stores SelectArticleTypeActivity's add button in mIbAdd through ButterKnife and sends its clicks
 * to addOnClick. reset clears only the field.
 */
package com.fenlatro.doctor.ui.know;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class SelectArticleTypeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectArticleTypeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_add, "field 'mIbAdd' and method 'addOnClick'");
    target.mIbAdd = (ImageButton) view;
    // The same view is both field and click target, so the listener is attached even when the
    // screen later hides the button.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.addOnClick();
        }
      });
  }

  public static void reset(SelectArticleTypeActivity target) {
    target.mIbAdd = null;
  }
}
