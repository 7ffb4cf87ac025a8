/*
 * Stand-in for the RollViewPager library (not served by any registry): a PagerAdapter that shows
 * its getRealCount() pages over and over, asking getView for the page of each real position.
 */
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

/**
 * With more than one real page the count is LOOPS times the real count, and page p shows real
 * position p % getRealCount(); the RollPagerView starts in the middle and jumps back near the ends.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    public static final int LOOPS = 200;

    /** The pager is named for the callers' sake; the pager finds its adapter by setAdapter. */
    public LoopPagerAdapter(RollPagerView viewPager) {
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int real = getRealCount();
        return real > 1 ? real * LOOPS : real;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt after notifyDataSetChanged, since the data behind them was replaced. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
