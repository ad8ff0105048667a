package com.ralnoto.v380.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The alarm-message list's frame: it holds the list with its header and footer views. */
public class SwipeToLoadLayoutRecyclerEmptyViewSupport extends FrameLayout {
    public SwipeToLoadLayoutRecyclerEmptyViewSupport(Context context) {
        super(context);
    }

    public SwipeToLoadLayoutRecyclerEmptyViewSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
