/*
 * Time ruler variant whose isHorizontal answers true to BaseTimeRulerView; both setVedioTimeSlot
 * forms pass recording spans, and optionally a second list of AI spans, straight to the base's
 * setTimeSlots.
 */
package com.ralnoto.v380.ui.rulerview;

import android.content.Context;
import android.util.AttributeSet;

import com.ralnoto.v380.ui.rulerview.bean.TimeSlot;

import java.util.List;

/**
 * The time ruler laid along the width (landscape player).
 */
public class TimeRulerView extends BaseTimeRulerView {
    public TimeRulerView(Context context) {
        // Delegates with a null AttributeSet.
        this(context, null);
    }

    public TimeRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }

    public void setVedioTimeSlot(List<TimeSlot> timeSlots) {
        setTimeSlots(timeSlots);
    }

    public void setVedioTimeSlot(List<TimeSlot> timeSlots, List<TimeSlot> aiTimeSlots) {
        setTimeSlots(timeSlots, aiTimeSlots);
    }
}
