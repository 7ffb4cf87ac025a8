/*
 * Stand-in for the RollViewPager library (not served by any registry): told of the page tapped in
 * a RollPagerView.
 */
package com.jude.rollviewpager;

/**
 * Receives the real (data) position of the tapped page.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
