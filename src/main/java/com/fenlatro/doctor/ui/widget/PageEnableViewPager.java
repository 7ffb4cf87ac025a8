package com.fenlatro.doctor.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the tabbed screens' layouts; it pages as a plain ViewPager does.
 */
public class PageEnableViewPager extends ViewPager {

    /**
     * This is the only constructor, so the view comes from a layout. It cannot be built in code
     * from a Context alone.
     */
    public PageEnableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
