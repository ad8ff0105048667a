/*
 * Builds its view in the constructor: a cloud storage title, a message and a full-width button,
 * with the message and button texts chosen by type. The button calls the listener and then
 * dismisses.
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
 * Invites to open (type 0) or renew (type 1) the cloud storage plan; the button reports the wish to pay and closes.
 */
public class CloudServicePromotionDialog extends Dialog {
    public interface OnPaymentBtnClickListener {
        void onPaymentBtnClick();
    }

    public CloudServicePromotionDialog(Context context, int type, OnPaymentBtnClickListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels, with the fraction dropped by the cast.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(R.string.str_cloud_storage);
        layout.addView(titleView);
        TextView messageView = new TextView(context);
        // Only 0 selects the open texts. 1 and any other value get the renew texts.
        messageView.setText(type == 0 ? R.string.cloud_service_promotion_open_tips : R.string.cloud_service_promotion_renew_tips);
        layout.addView(messageView);
        Button button = new Button(context);
        button.setText(type == 0 ? R.string.cloud_service_promotion_open : R.string.cloud_service_promotion_renew);
        button.setOnClickListener(v -> {
            // Without a listener the tap does nothing and the dialog stays. Otherwise the listener
            // runs first and then dismiss.
            if (listener != null) {
                listener.onPaymentBtnClick();
                dismiss();
            }
        });
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }
}
