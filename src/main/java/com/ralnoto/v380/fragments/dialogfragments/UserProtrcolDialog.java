/*
 * Builds a three-button AlertDialog with the agreement prompt and forwards each button to its
 * listener method: agree to onConfirmClick, the neutral service-agreement button to
 * onUserProtrcolClick and cancel to onCancelClick.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralnoto.v380.R;

/** Asks the user to accept the service agreement before going on; the agreement itself opens from the dialog. */
public class UserProtrcolDialog extends DialogFragment {

    public interface OnUserProtrcolClickListener {
        void onConfirmClick();

        void onUserProtrcolClick();

        void onCancelClick();
    }

    /**
     * Set after newInstance and not stored in arguments, so a recreated fragment has none and the
     * buttons only close the dialog.
     */
    private OnUserProtrcolClickListener mListener;

    public static UserProtrcolDialog newInstance() {
        return new UserProtrcolDialog();
    }

    public void setOnUserProtrcolListener(OnUserProtrcolClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // AlertDialog closes itself after any of these buttons, including the neutral one, so
        // opening the agreement also dismisses the prompt; the dialog stays cancelable, and a back
        // press closes it without calling any listener.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.str_user_protocol_tips)
                .setPositiveButton(R.string.str_agree, (d, w) -> {
                    if (mListener != null) {
                        mListener.onConfirmClick();
                    }
                })
                .setNeutralButton(R.string.str_service_agreement, (d, w) -> {
                    if (mListener != null) {
                        mListener.onUserProtrcolClick();
                    }
                })
                .setNegativeButton(R.string.str_cancel, (d, w) -> {
                    if (mListener != null) {
                        mListener.onCancelClick();
                    }
                })
                .create();
    }
}
