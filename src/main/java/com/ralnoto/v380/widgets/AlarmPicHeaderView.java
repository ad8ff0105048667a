package com.ralnoto.v380.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The header above the alarm-message list, shown while it is pulled down to refresh. */
public class AlarmPicHeaderView extends FrameLayout {
    public AlarmPicHeaderView(Context context) {
        super(context);
    }

    public AlarmPicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
