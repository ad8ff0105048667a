/*
 * Subclasses SwitchCompat without adding behaviour; both constructors pass straight through, the
 * two-argument one for layout inflation.
 */
package com.ralnoto.v380.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** The settings pages' on/off switch. */
public class CustomSwitchCompat extends SwitchCompat {
    public CustomSwitchCompat(Context context) {
        super(context);
    }

    public CustomSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
