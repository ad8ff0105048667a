package com.ralnoto.v380.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Builds a dialog around a date or time picker layout; the caller shows it and wires its buttons.
 */
public class TimePickerDialog {
    private final Context mContext;
    private final int mLayoutId;

    public TimePickerDialog(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public Dialog showTimePickerDialog() {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mLayoutId);
        return dialog;
    }
}
