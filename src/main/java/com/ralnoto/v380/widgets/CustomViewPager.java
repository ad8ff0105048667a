/*
 * Gates the pager's swipe handling on one flag, which is true by default. While it is false,
 * touches are neither taken from child pages nor used as drags, so the page stays put.
 */
package com.ralnoto.v380.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off (setCanSlide(false)) while its pages are rebuilt.
 */
public class CustomViewPager extends ViewPager {
    private boolean mCanSlide = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSlide(boolean canSlide) {
        mCanSlide = canSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && stops before the superclass call while sliding is off, so the pager builds no
        // drag state from these events.
        return mCanSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanSlide && super.onTouchEvent(ev);
    }
}
