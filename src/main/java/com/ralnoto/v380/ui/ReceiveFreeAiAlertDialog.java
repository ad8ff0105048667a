/*
 * Builds its whole layout in the constructor: a vertical stack of title, message and a full-width
 * button, so no onCreate override is needed. The button never dismisses the dialog; it passes the
 * dialog to the listener, which decides what happens. With a null listener the button does
 * nothing.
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
 * Offers the free AI alert service; the button hands the dialog to the listener.
 */
public class ReceiveFreeAiAlertDialog extends Dialog {
    public interface OnBtnClickListener {
        void onClickActivation(ReceiveFreeAiAlertDialog dialog);
    }

    public ReceiveFreeAiAlertDialog(Context context, OnBtnClickListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels, so at density 2.0 every side gets 32 px of padding.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(R.string.ai_alert_service);
        layout.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(R.string.ai_alert_free_tips);
        layout.addView(messageView);
        Button button = new Button(context);
        button.setText(R.string.ai_alert_receive_free);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickActivation(this);
            }
        });
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }
}
