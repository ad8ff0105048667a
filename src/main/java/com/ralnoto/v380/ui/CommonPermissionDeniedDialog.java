/*
 * Turns SimpleDialog into a notice for a denied permission. The constructor shows the cancel
 * button, relabels confirm and routes both buttons to the listener, which the chained setters
 * supply along with the title and content. With no listener, each button only dismisses. Back runs
 * the base handling and then notifies the listener.
 */
package com.ralnoto.v380.ui;

import android.content.Context;

import com.ralnoto.v380.R;

/**
 * Tells that a permission was denied and why the app needs it: confirm asks again (or opens the
 * settings), cancel gives up.
 */
public class CommonPermissionDeniedDialog extends SimpleDialog {

    public interface OnButtonClickListener {
        void onCancelClicked();

        void onConfirmClicked();

        void onBackPressed();
    }

    private OnButtonClickListener mListener;

    public CommonPermissionDeniedDialog(Context context) {
        super(context);
        // Only the buttons or back close it; a tap outside does not.
        setCanceledOnTouchOutside(false);
        showCancel(null);
        mConfirmButton.setText(R.string.str_go_to_allow);
        mConfirmButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onConfirmClicked();
            } else {
                dismiss();
            }
        });
        // The constructor sets this handler, replacing whatever cancel action SimpleDialog set up.
        mCancelButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancelClicked();
            } else {
                dismiss();
            }
        });
    }

    public CommonPermissionDeniedDialog setShowTitle(boolean show) {
        // false passes null to showTitle; true passes the permission-denied title string.
        showTitle(show ? getContext().getString(R.string.str_permission_denied_title) : null);
        return this;
    }

    public CommonPermissionDeniedDialog setContentText(String text) {
        mContentView.setText(text);
        return this;
    }

    public CommonPermissionDeniedDialog setButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, and only then is the listener told.
        super.onBackPressed();
        if (mListener != null) {
            mListener.onBackPressed();
        }
    }
}
