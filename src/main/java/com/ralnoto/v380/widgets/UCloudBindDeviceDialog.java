package com.ralnoto.v380.widgets;

import android.content.Context;

import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.SimpleDialog;

/** Tells that the cloud service must be bound to a device before it can be used. */
public class UCloudBindDeviceDialog extends SimpleDialog {

    public UCloudBindDeviceDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContentView.setText(R.string.str_ucloud_bind_device_tips);
    }
}
