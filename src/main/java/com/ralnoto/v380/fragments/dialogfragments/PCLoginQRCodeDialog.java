/*
 * Shows a confirm prompt for logging in on a PC, built through HomeDialogViews on a plain Dialog;
 * only confirm reaches the listener.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.HomeDialogViews;

/**
 * After a PC log-in code was scanned: asks whether to log in on the PC; confirming tells the
 * listener.
 */
public class PCLoginQRCodeDialog extends DialogFragment {
    public interface OnPCLoginClickListener {
        void onConfirm();
    }

    private OnPCLoginClickListener mListener;

    public void setLoginClickListener(OnPCLoginClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        HomeDialogViews views = new HomeDialogViews(dialog, false);
        views.text(R.id.tv_dialog_title, getString(R.string.str_pc_login_confirm), null);
        // Cancel only closes the dialog; the listener has no cancel callback.
        views.text(R.id.tv_dialog_cancel, getString(R.string.str_cancel), v -> dismiss());
        views.text(R.id.tv_dialog_confirm, getString(R.string.str_confirm), v -> {
            // Dismisses first and then tells the listener, so the prompt is already closing when
            // the listener runs; with no listener, confirm just closes.
            dismiss();
            if (mListener != null) {
                mListener.onConfirm();
            }
        });
        return dialog;
    }
}
