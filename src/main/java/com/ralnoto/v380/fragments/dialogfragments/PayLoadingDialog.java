/*
 * Wraps an indeterminate ProgressDialog showing the paying message in a DialogFragment; the caller
 * has to dismiss it when the payment ends.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Dialog;
import android.app.ProgressDialog;

import androidx.fragment.app.DialogFragment;

import com.ralnoto.v380.R;

/** The spinner shown while a payment is being made; it cannot be cancelled. */
public class PayLoadingDialog extends DialogFragment {

    public static PayLoadingDialog newInstance() {
        return new PayLoadingDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setMessage(getString(R.string.str_paying));
        dialog.setIndeterminate(true);
        // Set on the fragment, so neither back nor an outside touch can close it while paying.
        setCancelable(false);
        return dialog;
    }
}
