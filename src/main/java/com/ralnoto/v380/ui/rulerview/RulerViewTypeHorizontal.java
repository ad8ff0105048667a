package com.ralnoto.v380.ui.rulerview;

import android.content.Context;
import android.util.AttributeSet;

/** The alarm-message screen's horizontal time ruler: the time ruler laid out across the screen. */
public class RulerViewTypeHorizontal extends TimeRulerView {
    public RulerViewTypeHorizontal(Context context) {
        super(context);
    }

    public RulerViewTypeHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
