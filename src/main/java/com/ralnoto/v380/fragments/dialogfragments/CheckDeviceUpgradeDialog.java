/*
 * Builds a plain AlertDialog with the upgrade message. Confirm calls the listener's onUpgrade, if
 * one was set; cancel only closes the dialog.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralnoto.v380.R;

/** Tells that a device has new firmware and offers to go to the upgrade. */
public class CheckDeviceUpgradeDialog extends DialogFragment {

    public interface CheckDeviceUpgradeListner {
        void onUpgrade();
    }

    /**
     * Set through setCheckDeviceUpgradeListner; while it is null, confirm just closes the dialog.
     */
    private CheckDeviceUpgradeListner mListener;

    public static CheckDeviceUpgradeDialog newInstance() {
        return new CheckDeviceUpgradeDialog();
    }

    public void setCheckDeviceUpgradeListner(CheckDeviceUpgradeListner listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // AlertDialog buttons close the dialog themselves, so neither button handler calls
        // dismiss.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.str_check_device_upgrade_tips)
                .setPositiveButton(R.string.str_confirm, (d, w) -> {
                    if (mListener != null) {
                        mListener.onUpgrade();
                    }
                })
                .setNegativeButton(R.string.str_cancel, null)
                .create();
    }
}
