/*
 * Fills the SimpleDialog base from the constructor: it shows the title, hides mContentView and
 * adds one check box per device to mOptionsLayout. The dialog keeps no selection of its own, so
 * the listener must track ticks as they are reported.
 */
package com.ralnoto.v380.ui;

import android.content.Context;
import android.widget.CheckBox;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;

import java.util.List;

/** Lets the user tick devices of a list; each tick or untick goes to the OnDeviceSelectListener. */
public class SelectDeviceDialog extends SimpleDialog {

    public interface OnDeviceSelectListener {
        void onDeviceSelect(DeviceInfo deviceInfo, boolean selected);
    }

    public SelectDeviceDialog(Context context, boolean isSelectAll, String title, List<DeviceInfoWithAlarmMessage> devices,
                              OnDeviceSelectListener listener) {
        super(context);
        showTitle(title);
        mContentView.setVisibility(android.view.View.GONE);
        // A null list leaves only the title.
        if (devices != null) {
            for (DeviceInfoWithAlarmMessage device : devices) {
                CheckBox box = new CheckBox(context);
                String name = device.getStrName();
                // Falls back to the numeric device ID when the name is null or empty, so an
                // unnamed device 12345 is listed as 12345.
                box.setText(name == null || name.isEmpty() ? String.valueOf(device.getnDevID()) : name);
                // The preset tick is applied before the listener is attached, so it is not
                // reported.
                box.setChecked(isSelectAll);
                box.setOnCheckedChangeListener((b, checked) -> {
                    if (listener != null) {
                        listener.onDeviceSelect(device, checked);
                    }
                });
                mOptionsLayout.addView(box);
            }
        }
    }
}
