/*
 * Plain ViewPager with the two usual view constructors; it adds no behaviour of its own.
 */
package com.ralnoto.v380.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The alarm-message screen's pager of calendar months. */
public class CalendarPager1 extends ViewPager {
    public CalendarPager1(Context context) {
        super(context);
    }

    public CalendarPager1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
