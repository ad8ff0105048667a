/*
 * Shows one row per found camera, labelled by its numeric ID, in a bottom dialog. mSelected tracks
 * the ticks, and confirm passes a copy of it, so later changes to the set do not reach the
 * listener.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;

import java.util.ArrayList;

/**
 * Offers the cameras found on the local network; ticked ones are handed to the listener to add.
 */
public class LanAddDeviceDialog extends Dialog {
    public interface OnClickListing {
        void onClickAddDevice(ArrayList<DeviceInfo> addDeviceList);
    }

    private final ArrayList<DeviceInfo> mDevices;
    private final ArrayList<DeviceInfo> mSelected = new ArrayList<>();
    private final OnClickListing mListener;

    public LanAddDeviceDialog(Context context, ArrayList<DeviceInfo> devices, OnClickListing listener) {
        super(context);
        mDevices = devices;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeDialogViews views = new HomeDialogViews(this, true);
        views.text(R.id.tv_dialog_title, getContext().getString(R.string.str_new_add_device), null);
        for (DeviceInfo device : mDevices) {
            // Every device starts selected, both in the set and on its row.
            mSelected.add(device);
            views.option(String.valueOf(device.getnDevID()), v -> {
                // remove returns false when the device was not ticked, so it is added back; one
                // tap toggles it.
                if (!mSelected.remove(device)) {
                    mSelected.add(device);
                }
                v.setSelected(mSelected.contains(device));
            }).setSelected(true);
        }
        // cancel() rather than dismiss(), so any cancel listener set on the dialog runs.
        views.text(R.id.tv_dialog_cancel, getContext().getString(R.string.str_cancel), v -> cancel());
        views.text(R.id.tv_dialog_confirm, getContext().getString(R.string.str_confirm), v -> {
            dismiss();
            // Confirm always closes; with nothing ticked the listener is not called.
            if (mListener != null && !mSelected.isEmpty()) {
                mListener.onClickAddDevice(new ArrayList<>(mSelected));
            }
        });
    }
}
