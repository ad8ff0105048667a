/*
 * Time ruler variant whose isHorizontal answers false to BaseTimeRulerView; both setVideoTimeSlot
 * forms pass recording spans, and optionally a second list of AI spans, straight to the base's
 * setTimeSlots, as TimeRulerView does.
 */
package com.ralnoto.v380.ui.rulerview;

import android.content.Context;
import android.util.AttributeSet;

import com.ralnoto.v380.ui.rulerview.bean.TimeSlot;

import java.util.List;

/**
 * The time ruler laid along the height (portrait player).
 */
public class VerticalTimeRulerView extends BaseTimeRulerView {
    public VerticalTimeRulerView(Context context) {
        // Delegates with a null AttributeSet.
        this(context, null);
    }

    public VerticalTimeRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isHorizontal() {
        return false;
    }

    public void setVideoTimeSlot(List<TimeSlot> timeSlots) {
        setTimeSlots(timeSlots);
    }

    public void setVideoTimeSlot(List<TimeSlot> timeSlots, List<TimeSlot> aiTimeSlots) {
        setTimeSlots(timeSlots, aiTimeSlots);
    }
}
