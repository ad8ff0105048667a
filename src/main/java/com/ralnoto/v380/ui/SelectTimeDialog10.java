/*
 * Inflates the bound layout in onCreate, docks the window to the bottom at full width, and limits
 * the four pickers to hours 0–23 and minutes 0–59. Confirm formats the picked start and end and
 * passes them to the listener without closing the dialog; cancel only dismisses. The end is not
 * compared with the start, so a span such as 22:00 to 06:00 passes through unchanged.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import com.ralnoto.v380.databinding.DialogSelectTimeBinding;

import java.util.Locale;

/** Picks the start and end of an alarm time period; the listener gets both as "HH:mm:ss". */
public class SelectTimeDialog10 extends Dialog {
    private final OnSelectTime mOnSelectTime;
    private DialogSelectTimeBinding binding;

    public interface OnSelectTime {
        void getTime(String startTime, String endTime);
    }

    public SelectTimeDialog10(@NonNull Context context, OnSelectTime onSelectTime) {
        super(context);
        mOnSelectTime = onSelectTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogSelectTimeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        initPicker(binding.npStartHour, 23);
        initPicker(binding.npStartMinute, 59);
        initPicker(binding.npEndHour, 23);
        initPicker(binding.npEndMinute, 59);
        binding.tvSelectTimeCancel.setOnClickListener(v -> dismiss());
        binding.tvSelectTimeConfirm.setOnClickListener(v -> mOnSelectTime.getTime(
                format(binding.npStartHour.getValue(), binding.npStartMinute.getValue()),
                format(binding.npEndHour.getValue(), binding.npEndMinute.getValue())));
    }

    private static void initPicker(NumberPicker picker, int max) {
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // The formatter pads each shown value to two digits, so 5 reads as 05. Locale.ENGLISH
        // keeps the digits ASCII in every locale.
        picker.setFormatter(value -> String.format(Locale.ENGLISH, "%02d", value));
    }

    private static String format(int hour, int minute) {
        // Seconds are always 00, so a start of hour 8, minute 5 becomes 08:05:00.
        return String.format(Locale.ENGLISH, "%02d:%02d:00", hour, minute);
    }
}
