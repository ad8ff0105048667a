/*
 * Shows one row per payment method, hiding those the arguments don't offer, and reports taps on a
 * row and on the confirm and cancel buttons to the listener. ROW_IDS and ROW_KEYS are parallel
 * arrays whose index is the position reported, so both must keep the same order.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralnoto.v380.R;

/**
 * Lets the user pick how to pay: the rows shown are the ways the server offers (payment, e.g.
 * "wxpay,alipay,web"), plus the wallet balance for account orders. Positions reported: 0 WeChat
 * Pay, 1 Alipay, 2 balance, 3 web.
 */
public class PaymentMethodDialog extends DialogFragment {
    private static final String KEY_PAYMENT = "payment";
    private static final String KEY_ACCOUNT_ORDER = "is_account_order";
    private static final int[] ROW_IDS = {R.id.rl_payment_wechat, R.id.rl_payment_alipay, R.id.rl_payment_balance, R.id.rl_payment_web};
    /**
     * Index 2 is never matched against the payment string; the balance row follows the
     * account-order flag instead.
     */
    private static final String[] ROW_KEYS = {"wxpay", "alipay", "balance", "web"};
    private OnDialogButtonClickListener mListener;

    public interface OnDialogButtonClickListener {
        void onPaymentItemClik(int position);

        void onConfirmClick();

        void onCancelClick();
    }

    public static PaymentMethodDialog newInstance(String payment, boolean isAccountOrder) {
        PaymentMethodDialog dialog = new PaymentMethodDialog();
        Bundle args = new Bundle();
        args.putString(KEY_PAYMENT, payment);
        args.putBoolean(KEY_ACCOUNT_ORDER, isAccountOrder);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_payment_method, container, false);
        // A missing or null payment reads as empty, so at most the balance row can show.
        String payment = getArguments() == null ? "" : getArguments().getString(KEY_PAYMENT, "");
        boolean isAccountOrder = getArguments() != null && getArguments().getBoolean(KEY_ACCOUNT_ORDER, false);
        for (int i = 0; i < ROW_IDS.length; i++) {
            View row = view.findViewById(ROW_IDS[i]);
            // Matching is by substring: for "wxpay,web", rows 0 and 3 show, and row 2 shows only
            // for account orders.
            boolean offered = i == 2 ? isAccountOrder : payment != null && payment.contains(ROW_KEYS[i]);
            row.setVisibility(offered ? View.VISIBLE : View.GONE);
            final int position = i;
            row.setOnClickListener(v -> {
                // Marks only the tapped row as selected by comparing view ids, so the highlight
                // moves from row to row.
                for (int id : ROW_IDS) {
                    view.findViewById(id).setSelected(id == v.getId());
                }
                if (mListener != null) {
                    mListener.onPaymentItemClik(position);
                }
            });
        }
        view.findViewById(R.id.btn_payment_confirm).setOnClickListener(v -> {
            // Confirm and cancel both close the dialog and then notify; tapping a row does
            // neither, so the listener keeps track of the chosen position until confirm.
            dismiss();
            if (mListener != null) {
                mListener.onConfirmClick();
            }
        });
        view.findViewById(R.id.btn_payment_cancel).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onCancelClick();
            }
        });
        return view;
    }
}
