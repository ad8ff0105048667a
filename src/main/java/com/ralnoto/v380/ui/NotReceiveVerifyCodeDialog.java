/*
 * Builds a column of title, tips and buttons when the dialog is created, reading the service
 * entrance and listener stored beforehand by the chained setters. Both buttons go through one
 * click helper. When a listener is set, it decides whether and when the dialog closes; without
 * one, either button just dismisses it.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.ralnoto.v380.R;

/**
 * Tells what to check when no code arrived; where a customer-service entrance is known, its button
 * answers BUTTON_POSITIVE, the close button BUTTON_NEGATIVE.
 */
public class NotReceiveVerifyCodeDialog extends Dialog {
    private String mServiceEntrance;
    private DialogInterface.OnClickListener mListener;

    public NotReceiveVerifyCodeDialog(Context context) {
        super(context);
    }

    /**
     * The value is read only in onCreate, so it must be set before the dialog is first shown to
     * have any effect.
     */
    public NotReceiveVerifyCodeDialog setServiceEntrance(String serviceEntrance) {
        mServiceEntrance = serviceEntrance;
        return this;
    }

    public NotReceiveVerifyCodeDialog setListener(DialogInterface.OnClickListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = SimpleDialogs.column(this);
        SimpleDialogs.text(root, getContext().getString(R.string.not_receive_verify_code_title));
        SimpleDialogs.text(root, getContext().getString(R.string.not_receive_verify_code_tips));
        // A null or empty entrance leaves out the contact button, so only BUTTON_NEGATIVE can be
        // reported then.
        if (mServiceEntrance != null && !mServiceEntrance.isEmpty()) {
            SimpleDialogs.button(root, getContext().getString(R.string.contact_customer_service), v -> click(BUTTON_POSITIVE));
        }
        SimpleDialogs.button(root, getContext().getString(R.string.str_close), v -> click(BUTTON_NEGATIVE));
    }

    /**
     * With a listener set the dialog stays open, so the listener must dismiss it itself if it
     * should close.
     */
    private void click(int which) {
        if (mListener != null) {
            mListener.onClick(this, which);
        } else {
            dismiss();
        }
    }
}
