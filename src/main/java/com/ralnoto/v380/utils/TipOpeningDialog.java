/*
 * Sets up a SimpleDialog whose confirm button reads "open now" and passes the tap to an optional
 * callback.
 */
package com.ralnoto.v380.utils;

import android.content.Context;

import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.SimpleDialog;

/** Offers to open the cloud service; open reports to the IOnClickCallBack. */
public class TipOpeningDialog extends SimpleDialog {

    public interface IOnClickCallBack {
        void onClickOpen();
    }

    private IOnClickCallBack mListener;

    public TipOpeningDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContentView.setText(R.string.str_ucloud_open_prompt);
        showCancel(null);
        mConfirmButton.setText(R.string.str_open_now);
        // The dialog is dismissed before the callback runs; with no listener set, the tap only
        // closes it.
        mConfirmButton.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onClickOpen();
            }
        });
    }

    public void setListener(IOnClickCallBack listener) {
        mListener = listener;
    }
}
