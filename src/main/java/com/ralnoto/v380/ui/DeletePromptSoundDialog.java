/*
 * Builds a two-button confirmation from a view-binding layout; only the confirm button reaches the
 * listener given to the constructor, while cancel just closes the dialog.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

import com.ralnoto.v380.databinding.DialogDeletePromptSoundBinding;

/** Asks whether the selected prompt sounds are to be deleted; confirming tells the listener. */
public class DeletePromptSoundDialog extends Dialog {
    private final onPromptSoundDeleteConfirmListener mListener;

    public interface onPromptSoundDeleteConfirmListener {
        void onPromptSoundDeleteConfirm();
    }

    public DeletePromptSoundDialog(@NonNull Context context, onPromptSoundDeleteConfirmListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android only accepts window features before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogDeletePromptSoundBinding binding = DialogDeletePromptSoundBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvDeletePromptSoundCancel.setOnClickListener(v -> dismiss());
        // The dialog is dismissed first, then the listener runs; the listener is called without a
        // null check, so the constructor needs a non-null one.
        binding.tvDeletePromptSoundConfirm.setOnClickListener(v -> {
            dismiss();
            mListener.onPromptSoundDeleteConfirm();
        });
    }
}
