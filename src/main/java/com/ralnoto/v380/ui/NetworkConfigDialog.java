package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ralnoto.v380.R;

/**
 * After a camera's password is set: put the camera on the Wi-Fi network, or keep talking to it
 * through its own access point.
 */
public class NetworkConfigDialog extends Dialog {
    public interface OnSelectionClickListener {
        void onNetworkConfigClick();

        void onCommunicateUseAPClick();
    }

    private final OnSelectionClickListener mListener;

    public NetworkConfigDialog(Context context, OnSelectionClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeDialogViews views = new HomeDialogViews(this, true);
        views.text(R.id.tv_dialog_top, getContext().getString(R.string.str_network_config), v -> {
            dismiss();
            mListener.onNetworkConfigClick();
        });
        views.text(R.id.tv_dialog_bottom, getContext().getString(R.string.str_communicate_use_ap), v -> {
            dismiss();
            mListener.onCommunicateUseAPClick();
        });
    }
}
