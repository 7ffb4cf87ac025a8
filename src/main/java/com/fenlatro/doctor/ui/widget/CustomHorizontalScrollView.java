/*
 * Passes each scroll change, after the base handling, to one optional listener together with this
 * view. With the view passed along, a single listener can tell which of several views moved and
 * scroll the others to match.
 */
package com.fenlatro.doctor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports its scrolling, so that two of them can scroll together.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    private ScrollViewListener scrollViewListener;

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, it scrolls like a plain HorizontalScrollView.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(CustomHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
