/*
 * Shows a title, two options and a cancel button. An option tap reports 0 or 1 through the
 * listener and leaves the dialog open, so the listener must dismiss it. Cancel closes the dialog
 * without reaching this listener.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ralnoto.v380.R;

/**
 * How to share a camera: 0 to an account (web page), 1 by a QR code; the choice goes to the
 * listener.
 */
public class SelectShareAuthorityDialog extends Dialog {
    private final DialogInterface.OnClickListener mListener;

    public SelectShareAuthorityDialog(Context context, DialogInterface.OnClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeDialogViews views = new HomeDialogViews(this, true);
        views.text(R.id.tv_dialog_title, getContext().getString(R.string.str_share_device), null);
        // The listener is called with no null check, so the constructor must be given one.
        views.option(getContext().getString(R.string.str_share_to_account), v -> mListener.onClick(this, 0));
        views.option(getContext().getString(R.string.str_share_by_qrcode), v -> mListener.onClick(this, 1));
        views.text(R.id.tv_dialog_cancel, getContext().getString(R.string.str_cancel), v -> cancel());
    }
}
