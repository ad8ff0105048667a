/*
 * Builds its whole view in the constructor, with no layout file: a padded vertical column of the
 * fixed title, the given message and a full-width confirm button. The button only calls the
 * listener and does not dismiss, so closing is up to the listener.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoto.v380.R;

/**
 * Tells that the camera must be updated first (the message is given); the button reports the confirmation.
 */
public class MandatoryOtaDialog extends Dialog {
    public interface OnConfirmListener {
        void onConfirm();
    }

    public MandatoryOtaDialog(Context context, int messageRes, OnConfirmListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; at density 2.0 that is 32, and the cast drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(R.string.mandatory_ota_title);
        layout.addView(titleView);
        TextView messageView = new TextView(context);
        // messageRes is a string resource ID, not text.
        messageView.setText(messageRes);
        layout.addView(messageView);
        Button button = new Button(context);
        button.setText(R.string.str_confirm);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }
}
