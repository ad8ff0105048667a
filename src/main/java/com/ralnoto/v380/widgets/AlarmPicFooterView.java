package com.ralnoto.v380.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The footer below the alarm-message list, shown while more messages load. */
public class AlarmPicFooterView extends FrameLayout {
    public AlarmPicFooterView(Context context) {
        super(context);
    }

    public AlarmPicFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
