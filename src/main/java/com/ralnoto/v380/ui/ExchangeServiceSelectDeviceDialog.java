/*
 * Builds a column with a title, one row per device, and confirm and cancel buttons. Tapping a row
 * keeps the selection in two places, marking only that item selected in mDevices and only that
 * view selected among the row views. Confirm hands over the device of the first selected item and
 * closes; with none selected it does nothing and the dialog stays open.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.ExchangeServiceDeviceInfo;

import java.util.List;

/** Picks which of the user's own cameras an exchange code is redeemed for; confirm needs a pick. */
public class ExchangeServiceSelectDeviceDialog extends Dialog {
    public interface OnClickedListener {
        void OnConfirmClicked(DeviceInfo deviceInfo);

        void OnCancelClicked();
    }

    private final List<ExchangeServiceDeviceInfo> mDevices;
    private final OnClickedListener mListener;

    public ExchangeServiceSelectDeviceDialog(Context context, List<ExchangeServiceDeviceInfo> devices, OnClickedListener listener) {
        super(context);
        mDevices = devices;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = SimpleDialogs.column(this);
        SimpleDialogs.text(root, getContext().getString(R.string.str_exchange_service_title));
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        root.addView(list);
        for (ExchangeServiceDeviceInfo item : mDevices) {
            DeviceInfo device = item.getDeviceInfo();
            // An empty or missing name falls back to the numeric device ID, so a device with ID
            // 12345 and no name shows as 12345.
            String name = device.getStrName() == null || device.getStrName().isEmpty() ? String.valueOf(device.getnDevID()) : device.getStrName();
            SimpleDialogs.button(list, name, v -> {
                for (ExchangeServiceDeviceInfo other : mDevices) {
                    // Identity comparison, so only this exact entry ends up selected.
                    other.setSelected(other == item);
                }
                for (int i = 0; i < list.getChildCount(); i++) {
                    list.getChildAt(i).setSelected(list.getChildAt(i) == v);
                }
            }).setBackgroundResource(R.drawable.cloud_pay_row_bg);
        }
        SimpleDialogs.button(root, getContext().getString(R.string.str_confirm), v -> {
            for (ExchangeServiceDeviceInfo item : mDevices) {
                if (item.isSelected()) {
                    dismiss();
                    mListener.OnConfirmClicked(item.getDeviceInfo());
                    return;
                }
            }
        });
        // Cancel always closes and tells the listener; both listener calls have no null check.
        SimpleDialogs.button(root, getContext().getString(R.string.str_cancel), v -> {
            dismiss();
            mListener.OnCancelClicked();
        });
    }
}
