package com.ralnoto.v380.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The floating feedback button; it shows only while the server's opinion switch allows feedback.
 */
public class FeedbackButton extends AppCompatTextView {
    private static boolean sIsShowFormService;

    public FeedbackButton(Context context) {
        super(context);
    }

    public FeedbackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Set from the server's opinion_switch. */
    public static void setIsShowFormService(boolean isShow) {
        sIsShowFormService = isShow;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setVisibility(sIsShowFormService ? VISIBLE : GONE);
    }
}
