/*
 * ViewPager that ignores touch while mCanSlide is false.
 */
package com.ralnoto.v380.ui.nearbydevice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off (setCanSlide(false)); pages still change through
 * setCurrentItem.
 */
public class NearbyDeviceViewPage extends ViewPager {
    private boolean mCanSlide = true;

    public NearbyDeviceViewPage(Context context) {
        super(context);
    }

    public NearbyDeviceViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect from the next touch event; the current page stays where it is.
     */
    public void setCanSlide(boolean canSlide) {
        mCanSlide = canSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods leaves the touches to child views and stops
        // drags from turning pages; setCurrentItem is unaffected.
        return mCanSlide && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanSlide && super.onTouchEvent(ev);
    }
}
