/*
 * Stand-in for the RollViewPager library (not served by any registry): a banner holding a
 * ViewPager that loops over a LoopPagerAdapter's pages, moves to the next page every play delay
 * (3 s until setPlayDelay; 0 stops it) while attached, and reports the real position tapped.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

/**
 * A self-playing, endlessly looping banner.
 */
public class RollPagerView extends FrameLayout {
    private final ViewPager mPager;
    private final GestureDetector mTapDetector;
    private LoopPagerAdapter mAdapter;
    private OnItemClickListener mListener;
    private int mDelay = 3000;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getRealCount() > 1) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
            }
            play();
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setId(generateViewId());
        addView(mPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                int real = mAdapter == null ? 0 : mAdapter.getRealCount();
                int item = mPager.getCurrentItem();
                // Near either end the pager jumps to the same real page in the middle.
                if (state == ViewPager.SCROLL_STATE_IDLE && real > 1
                        && (item < real || item >= mAdapter.getCount() - real)) {
                    mPager.setCurrentItem(middle(real) + item % real, false);
                }
            }
        });
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mListener != null && mAdapter != null && mAdapter.getRealCount() > 0) {
                    mListener.onItemClick(mPager.getCurrentItem() % mAdapter.getRealCount());
                }
                return false;
            }
        });
    }

    private static int middle(int real) {
        return real * (LoopPagerAdapter.LOOPS / 2);
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        mAdapter = adapter;
        mPager.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                mPager.setCurrentItem(middle(mAdapter.getRealCount()), false);
                play();
            }
        });
        play();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Milliseconds between pages; 0 stops the playing. */
    public void setPlayDelay(int delay) {
        mDelay = delay;
        play();
    }

    private void play() {
        removeCallbacks(mNext);
        if (mDelay > 0 && isAttachedToWindow()) {
            postDelayed(mNext, mDelay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mTapDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mNext);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            play();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
