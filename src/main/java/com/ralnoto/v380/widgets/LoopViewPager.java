package com.ralnoto.v380.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A banner ViewPager that moves on to the next page every few seconds while it is shown and has
 * more than one page.
 */
public class LoopViewPager extends ViewPager {
    private int mDelayedTimeSecond = 5;
    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            postDelayed(this, mDelayedTimeSecond * 1000L);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Seconds each page stays before the next one (at least 1). */
    public void setDelayedTimeSecond(int seconds) {
        mDelayedTimeSecond = Math.max(1, seconds);
        removeCallbacks(mNextPage);
        if (isAttachedToWindow()) {
            postDelayed(mNextPage, mDelayedTimeSecond * 1000L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mNextPage);
        postDelayed(mNextPage, mDelayedTimeSecond * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }
}
