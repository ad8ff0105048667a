package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ralnoto.v380.R;

/**
 * Tells that a local camera cannot be reached (message, e.g. the Wi-Fi to join) and offers to
 * open the Wi-Fi settings to join the camera's access point.
 */
public class UnableToConnectLanDeviceDialog extends Dialog {
    public interface listener {
        void onClickConnectDeviceAp(UnableToConnectLanDeviceDialog dialog);

        void onClickClose(UnableToConnectLanDeviceDialog dialog);
    }

    private final String mMessage;
    private final listener mListener;

    public UnableToConnectLanDeviceDialog(Context context, String message, listener listener) {
        super(context);
        mMessage = message;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeDialogViews views = new HomeDialogViews(this, false);
        views.text(R.id.tv_dialog_title, getContext().getString(R.string.str_unable_connect_lan_device), null);
        views.text(R.id.tv_dialog_content, mMessage, null);
        views.text(R.id.tv_dialog_confirm, getContext().getString(R.string.str_connect_device_ap), v -> mListener.onClickConnectDeviceAp(this));
        views.text(R.id.tv_dialog_cancel, getContext().getString(R.string.str_close), v -> mListener.onClickClose(this));
    }
}
