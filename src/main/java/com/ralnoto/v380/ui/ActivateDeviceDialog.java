package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ralnoto.v380.R;

/**
 * Shown while a new camera is being activated; the caller closes it when activation ends.
 */
public class ActivateDeviceDialog extends Dialog {
    public ActivateDeviceDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeDialogViews views = new HomeDialogViews(this, false);
        views.text(R.id.tv_dialog_title, getContext().getString(R.string.str_activating_device), null);
    }
}
