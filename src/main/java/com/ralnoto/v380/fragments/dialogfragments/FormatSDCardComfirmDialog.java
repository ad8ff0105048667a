/*
 * Shows a confirm/cancel prompt before the SD card is formatted; only the confirm button reaches
 * the caller, through the FormatSDCardListner set after newInstance.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralnoto.v380.R;

/** Asks before the device's SD card is formatted (everything on it is deleted). */
public class FormatSDCardComfirmDialog extends DialogFragment {

    public interface FormatSDCardListner {
        void onFormatConfirm();
    }

    /**
     * Set by setFomatSDCardListner; while it is null, confirming only closes the dialog.
     */
    private FormatSDCardListner mListener;

    public static FormatSDCardComfirmDialog newInstance() {
        return new FormatSDCardComfirmDialog();
    }

    public void setFomatSDCardListner(FormatSDCardListner listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.str_format_sd_card_confirm)
                .setPositiveButton(R.string.str_confirm, (d, w) -> {
                    if (mListener != null) {
                        mListener.onFormatConfirm();
                    }
                })
                .setNegativeButton(R.string.str_cancel, null)
                .create();
    }
}
