package com.fenlatro.doctor.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping between pages can be turned off; pages then change only from code
 * (tabs).
 */
public class PageEnableViewPager extends ViewPager {

    private boolean pageEnable = true;

    public PageEnableViewPager(Context context) {
        super(context);
    }

    public PageEnableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageEnable(boolean pageEnable) {
        this.pageEnable = pageEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pageEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pageEnable && super.onTouchEvent(ev);
    }
}
