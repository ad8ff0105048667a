/*
 * Builds the renewal offer entirely in the constructor: a title, a line with both prices, and a
 * full-width renew button. The button passes control to the listener and then closes the dialog.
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
 * Offers to renew the AI alert service at its discount price (the original price beside it); the button reports the wish to pay and closes.
 */
public class AiServiceRenewDialog extends Dialog {
    public interface OnPaymentBtnClickListener {
        void onPaymentBtnClick();
    }

    public AiServiceRenewDialog(Context context, String price, String originalPrice, OnPaymentBtnClickListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, truncated by the int cast. For example, density 3.0 gives 48.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(R.string.ai_alert_service);
        layout.addView(titleView);
        TextView messageView = new TextView(context);
        // The discount price goes into the first format argument of ai_alert_price and the
        // original price into the second.
        messageView.setText(context.getString(R.string.ai_alert_price, price, originalPrice));
        layout.addView(messageView);
        Button button = new Button(context);
        button.setText(R.string.ai_alert_renew_now);
        button.setOnClickListener(v -> {
            // A missing listener makes the button inert and keeps the dialog up. Otherwise the
            // listener is called first and dismiss follows.
            if (listener != null) {
                listener.onPaymentBtnClick();
                dismiss();
            }
        });
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }
}
