/*
 * Keeps the chosen camera in mSelectedDeviceId, which starts at 0 and changes with each row tap.
 * The tapped row is marked selected so its background can show it. Confirm and cancel both dismiss
 * first and then call the listener; confirm passes whatever ID is held, which is 0 if no row was
 * tapped.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;

import java.util.List;

/** Picks one of the user's cameras (e.g. the one a cloud-lottery code is for); 0 means none picked. */
public class SelectDeviceDialog2 extends Dialog {
    public interface OnClickListener {
        void onConfirmClick(int deviceId);

        void onCancelClick();
    }

    private final List<? extends DeviceInfo> mDevices;
    private final OnClickListener mListener;
    private int mSelectedDeviceId;

    public SelectDeviceDialog2(Context context, List<? extends DeviceInfo> devices, OnClickListener listener) {
        super(context);
        mDevices = devices;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = SimpleDialogs.column(this);
        SimpleDialogs.text(root, getContext().getString(R.string.select_device_title));
        // A separate container holds only the device rows, so the selection loop changes just
        // those and not the confirm or cancel buttons in root.
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        root.addView(list);
        if (mDevices != null) {
            for (DeviceInfo device : mDevices) {
                // An unnamed camera is listed by its numeric ID.
                String name = device.getStrName() == null || device.getStrName().isEmpty() ? String.valueOf(device.getnDevID()) : device.getStrName();
                SimpleDialogs.button(list, name, v -> {
                    mSelectedDeviceId = device.getnDevID();
                    // Each tap deselects every other row, so at most one row shows as picked.
                    for (int i = 0; i < list.getChildCount(); i++) {
                        list.getChildAt(i).setSelected(list.getChildAt(i) == v);
                    }
                }).setBackgroundResource(R.drawable.cloud_pay_row_bg);
            }
        }
        SimpleDialogs.button(root, getContext().getString(R.string.str_confirm), v -> {
            dismiss();
            mListener.onConfirmClick(mSelectedDeviceId);
        });
        SimpleDialogs.button(root, getContext().getString(R.string.str_cancel), v -> {
            dismiss();
            mListener.onCancelClick();
        });
    }
}
