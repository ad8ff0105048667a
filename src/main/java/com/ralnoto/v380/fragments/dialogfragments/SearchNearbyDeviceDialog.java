/*
 * Keeps a list of found devices that outlives the dialog window. Rows are built from that list in
 * onCreateDialog, and addNearbyDevice appends rows live once mViews exists. Picking a row, or
 * ignoring, closes the dialog and tells the listener. clearNearbyDevice empties both the list and
 * the option rows.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.HomeDialogViews;
import com.ralnoto.v380.ui.nearbydevice.NearbyDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists cameras found nearby that wait to be set up; picking one hands it to the listener to
 * connect, ignoring closes the list.
 */
public class SearchNearbyDeviceDialog extends DialogFragment {
    public interface NearbyDeviceListner {
        void onClickIgnore();

        void onClickToConnect(NearbyDeviceInfo deviceInfo);
    }

    /**
     * May be filled before the dialog is shown; onCreateDialog then builds a row for each entry.
     */
    private final List<NearbyDeviceInfo> mNearbyDevices = new ArrayList<>();
    private NearbyDeviceListner mListener;
    private HomeDialogViews mViews;

    public void setNearbyDeviceListner(NearbyDeviceListner listener) {
        mListener = listener;
    }

    public List<NearbyDeviceInfo> nearbyDevice() {
        // Returns the live list, so changes made through it add or remove no rows.
        return mNearbyDevices;
    }

    public int getNearbyDeviceSize() {
        return mNearbyDevices.size();
    }

    public void clearNearbyDevice() {
        mNearbyDevices.clear();
        // The rows live in ll_dialog_options, so removing its children keeps the view in step with
        // the emptied list.
        if (mViews != null) {
            ((android.widget.LinearLayout) mViews.dialog.findViewById(R.id.ll_dialog_options)).removeAllViews();
        }
    }

    /** Adds the devices not listed yet (by id). */
    public void addNearbyDevice(List<NearbyDeviceInfo> devices) {
        if (devices == null) {
            return;
        }
        for (NearbyDeviceInfo device : devices) {
            boolean listed = false;
            for (NearbyDeviceInfo known : mNearbyDevices) {
                // A device counts as listed only when both its id and its name match; names pass
                // through String.valueOf, so two null names compare equal as "null". Duplicates
                // inside the incoming list are caught too, because each added device joins the
                // list being searched.
                if (known.getDeviceId() == device.getDeviceId() && String.valueOf(known.getName()).equals(String.valueOf(device.getName()))) {
                    listed = true;
                    break;
                }
            }
            if (!listed) {
                mNearbyDevices.add(device);
                // Before onCreateDialog mViews is null, so the device is only stored and gets its
                // row when the dialog is built.
                if (mViews != null) {
                    addRow(device);
                }
            }
        }
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    private void addRow(NearbyDeviceInfo device) {
        mViews.option(device.getName(), v -> {
            // The state-loss variant lets a pick close the dialog even after the host has saved
            // its state.
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onClickToConnect(device);
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        mViews = new HomeDialogViews(dialog, true);
        mViews.text(R.id.tv_dialog_title, getString(R.string.str_discover_device), null);
        for (NearbyDeviceInfo device : mNearbyDevices) {
            addRow(device);
        }
        mViews.text(R.id.tv_dialog_cancel, getString(R.string.str_ignore), v -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onClickIgnore();
            }
        });
        return dialog;
    }
}
