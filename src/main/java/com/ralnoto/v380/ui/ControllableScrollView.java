/*
 * When disabled, both intercepting and handling touches return false. The ScrollView then neither
 * takes touches from its children nor scrolls by drag, while child views still get their events.
 */
package com.ralnoto.v380.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** A ScrollView whose vertical scrolling by touch can be switched off. */
public class ControllableScrollView extends ScrollView {
    /**
     * Defaults to true, so the view acts as a plain ScrollView until it is switched off.
     */
    private boolean mScrollVerticallyEnable = true;

    public ControllableScrollView(Context context) {
        super(context);
    }

    public ControllableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollVerticallyEnable(boolean enable) {
        mScrollVerticallyEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits, so when disabled the superclass never sees the event and builds no drag
        // state.
        return mScrollVerticallyEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollVerticallyEnable && super.onTouchEvent(ev);
    }
}
