/*
 * Shows one minute picker at the bottom of the screen at full width. Confirm hands the picked
 * value to the listener and leaves the dialog open; cancel just dismisses. The default index may
 * be set before or after the dialog is created.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ralnoto.v380.databinding.DialogSelectMinutesBinding;

/**
 * Picks the interval between two alarm pushes, 1 to 60 minutes; setDefaultData takes the index
 * of the value first shown (minutes minus one).
 */
public class SelectTimeDialog11 extends Dialog {
    private static final int MAX_MINUTES = 60;
    private final OnSelectTime mOnSelectTime;
    private DialogSelectMinutesBinding binding;
    private int mDefaultIndex;

    public interface OnSelectTime {
        void getTime(int minutes);
    }

    public SelectTimeDialog11(@NonNull Context context, OnSelectTime onSelectTime) {
        super(context);
        mOnSelectTime = onSelectTime;
    }

    public void setDefaultData(int index) {
        // Clamps the index to 0–59, so -3 becomes 0 (1 minute) and 75 becomes 59 (60 minutes).
        mDefaultIndex = Math.max(0, Math.min(MAX_MINUTES - 1, index));
        // Before onCreate the binding is null, and onCreate applies the stored index instead.
        if (binding != null) {
            binding.npMinutes.setValue(mDefaultIndex + 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogSelectMinutesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // The range is set before the value because NumberPicker clamps a value to its current
        // range.
        binding.npMinutes.setMinValue(1);
        binding.npMinutes.setMaxValue(MAX_MINUTES);
        binding.npMinutes.setValue(mDefaultIndex + 1);
        binding.tvSelectMinutesCancel.setOnClickListener(v -> dismiss());
        // The picker holds minutes, not the index, so index 4 shows and reports 5.
        binding.tvSelectMinutesConfirm.setOnClickListener(v -> mOnSelectTime.getTime(binding.npMinutes.getValue()));
    }
}
