package com.ralnoto.v380.utils;

import android.content.Context;

import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.SimpleDialog;

/** Tells that the cloud service is not available yet. */
public class UCloudInDevelopmentDialog extends SimpleDialog {

    public UCloudInDevelopmentDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContentView.setText(R.string.str_ucloud_in_development);
    }
}
