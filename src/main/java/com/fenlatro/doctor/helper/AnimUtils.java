/*
 * Animates a view's height between 0 and its content height, then fixes the final height and
 * visibility. expand measures the content first, while collapse starts from the last measured
 * height. Both hand off to animate, whose Animation rewrites the layout params on every frame.
 */
package com.fenlatro.doctor.helper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Unfolds and folds a view by animating its height.
 */
public class AnimUtils {

    private static final int DURATION = 200;

    public static void expand(final View v) {
        // The width is fixed to the parent's width and the height is unspecified, so the measured
        // height is what the content needs at that width. The view must have a parent.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int target = v.getMeasuredHeight();
        // Set to 0 before the view becomes visible, so it does not flash at full size.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        animate(v, 0, target, View.VISIBLE);
    }

    public static void collapse(final View v) {
        // Example: a measured height of 300 px gives 150 px at t = 0.5.
        animate(v, v.getMeasuredHeight(), 0, View.GONE);
    }

    private static void animate(final View v, final int from, final int to, final int endVisibility) {
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float t, Transformation tr) {
                // At the end, expand switches to WRAP_CONTENT so later content changes still
                // resize the view, while collapse sets 0 and GONE.
                if (t == 1) {
                    v.getLayoutParams().height = endVisibility == View.GONE ? 0 : android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                    v.setVisibility(endVisibility);
                } else {
                    v.getLayoutParams().height = (int) (from + (to - from) * t);
                }
                v.requestLayout();
            }
        };
        a.setDuration(DURATION);
        v.startAnimation(a);
    }
}
