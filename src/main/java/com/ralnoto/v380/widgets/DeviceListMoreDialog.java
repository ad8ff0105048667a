/*
 * Shows a dialog with no title, pinned to the top end of the screen, with two entries. A tap on
 * either entry closes the dialog first and then calls the matching listener method, if a listener
 * is set. The listener is read only when a tap happens, so setListener works before or after the
 * dialog is shown.
 */
package com.ralnoto.v380.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import com.ralnoto.v380.R;

/**
 * The device list's "+" menu: scan a code or add a camera.
 */
public class DeviceListMoreDialog extends Dialog {
    public interface IMorePopupWindow {
        void onClickScan();

        void onClickAdd();
    }

    private IMorePopupWindow mListener;

    public DeviceListMoreDialog(Context context) {
        super(context);
    }

    public void setListener(IMorePopupWindow listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the window rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_device_list_more);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP | Gravity.END);
        }
        findViewById(R.id.tv_more_scan).setOnClickListener(v -> {
            dismiss();
            // A null listener is allowed: the dialog still closes, and nothing is reported.
            if (mListener != null) {
                mListener.onClickScan();
            }
        });
        findViewById(R.id.tv_more_add).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onClickAdd();
            }
        });
    }
}
