package com.ralnoto.v380.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/** Tells, at the top of the screen, why the permission the app is asking for is needed. */
public class CommonPermissionDescriptionDialog extends SimpleDialog {

    public CommonPermissionDescriptionDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.TOP);
        }
        findViewById(com.ralnoto.v380.R.id.ll_simple_dialog_buttons).setVisibility(View.GONE);
    }

    public CommonPermissionDescriptionDialog setContentText(String text) {
        mContentView.setText(text);
        return this;
    }
}
