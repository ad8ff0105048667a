package com.ralnoto.v380.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The button held down to record a custom alarm sound on the alarm settings page. */
public class RecordButton extends AppCompatButton {
    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
