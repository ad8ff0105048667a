/*
 * Keeps the last progress value in mProgress so updates that arrive before the dialog is created
 * are not lost; onCreate applies it once the views exist. Back presses and outside taps are
 * blocked, so the user can leave only through the cancel button, which just calls the listener and
 * leaves closing to it.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.DialogFeedbackProgressBinding;

/** Shows how far the feedback upload has got, in percent, with a cancel button. */
public class FeedbackProgressDialog extends Dialog {
    private final OnCancelListener mOnCancelListener;
    private DialogFeedbackProgressBinding binding;
    private int mProgress;

    public interface OnCancelListener {
        void onCancel();
    }

    public FeedbackProgressDialog(@NonNull Context context, OnCancelListener onCancelListener) {
        super(context);
        mOnCancelListener = onCancelListener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogFeedbackProgressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A maximum of 100 makes the value a percentage: 45 fills the bar to 45 of 100 and is
        // formatted into the text.
        binding.pbFeedbackProgress.setMax(100);
        binding.tvFeedbackProgressCancel.setOnClickListener(v -> mOnCancelListener.onCancel());
        updateProgress(mProgress);
    }

    public void updateProgress(int progress) {
        mProgress = progress;
        if (binding != null) {
            binding.pbFeedbackProgress.setProgress(progress);
            binding.tvFeedbackProgress.setText(getContext().getString(R.string.str_feedback_upload_progress, progress));
        }
    }
}
