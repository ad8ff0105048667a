/*
 * Collects found devices into one list and turns each into a tappable row of the shared home
 * dialog layout. Devices added before the dialog is first created are only stored, and onCreate
 * builds their rows; once mViews exists, each added device gets its row at once. A row's click
 * reports the dialog, the device's index in the list and the device itself, without dismissing;
 * the close button dismisses and then tells the listener.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.SearchDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the repeaters and cameras found nearby that are not added yet; picking one hands it to the
 * listener, closing tells the listener too.
 */
public class DiscoverDeviceDialog extends Dialog {
    public interface ClickListener {
        void onItemClick(android.content.DialogInterface dialog, int which, SearchDeviceInfo searchDeviceInfo);

        void onCloseClick();
    }

    /**
     * Repeaters and cameras share this list and its indices in call order; for example two
     * repeaters then one camera give the camera index 2.
     */
    private final List<SearchDeviceInfo> mDevices = new ArrayList<>();
    private ClickListener mListener;
    private HomeDialogViews mViews;

    public DiscoverDeviceDialog(Context context) {
        super(context);
    }

    public DiscoverDeviceDialog setListener(ClickListener listener) {
        mListener = listener;
        return this;
    }

    public void addRepeater(List<SearchDeviceInfo> repeaters) {
        add(repeaters);
    }

    public void addCamera(List<SearchDeviceInfo> cameras) {
        add(cameras);
    }

    public void clearData() {
        mDevices.clear();
        // Row views exist only after onCreate; before that, clearing the list is enough.
        if (mViews != null) {
            ((android.widget.LinearLayout) findViewById(R.id.ll_dialog_options)).removeAllViews();
        }
    }

    private void add(List<SearchDeviceInfo> devices) {
        // A null list adds nothing; duplicates are not filtered out.
        if (devices == null) {
            return;
        }
        for (SearchDeviceInfo device : devices) {
            mDevices.add(device);
            if (mViews != null) {
                addRow(mDevices.size() - 1);
            }
        }
    }

    private void addRow(int which) {
        SearchDeviceInfo device = mDevices.get(which);
        mViews.option(device.getDeviceStrId(), v -> {
            if (mListener != null) {
                mListener.onItemClick(this, which, device);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViews = new HomeDialogViews(this, true);
        mViews.text(R.id.tv_dialog_title, getContext().getString(R.string.str_discover_device), null);
        for (int i = 0; i < mDevices.size(); i++) {
            addRow(i);
        }
        mViews.text(R.id.tv_dialog_cancel, getContext().getString(R.string.str_close), v -> {
            dismiss();
            if (mListener != null) {
                mListener.onCloseClick();
            }
        });
    }
}
