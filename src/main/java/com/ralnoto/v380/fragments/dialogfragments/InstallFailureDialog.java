/*
 * Offers reinstall or exit after an install failed and forwards the choice to the listener set
 * after newInstance.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralnoto.v380.R;

/** Tells that installing the downloaded version failed: install again, or exit. */
public class InstallFailureDialog extends DialogFragment {

    public interface OnDialogButtonClickListener {
        void onReInstallClick();

        void onExitClick();
    }

    private OnDialogButtonClickListener mListener;

    public static InstallFailureDialog newInstance() {
        return new InstallFailureDialog();
    }

    public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back and touches outside are turned off, so the user can close the dialog only through
        // one of its two buttons.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.str_install_failure)
                .setPositiveButton(R.string.str_reinstall, (d, w) -> {
                    if (mListener != null) {
                        mListener.onReInstallClick();
                    }
                })
                .setNegativeButton(R.string.str_common_setting_exit, (d, w) -> {
                    if (mListener != null) {
                        mListener.onExitClick();
                    }
                })
                .create();
    }
}
