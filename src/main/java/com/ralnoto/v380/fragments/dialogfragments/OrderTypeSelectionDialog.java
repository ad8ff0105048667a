/*
 * Lists the two order types and passes the position of the tapped row to the listener set after
 * newInstance.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralnoto.v380.R;

/** Asks how an order is paid: 0 one-off, 1 subscription. */
public class OrderTypeSelectionDialog extends DialogFragment {

    public interface PayTypeSelectionListner {
        void onPayTypeSelected(int payType);
    }

    private PayTypeSelectionListner mListener;

    public static OrderTypeSelectionDialog newInstance() {
        return new OrderTypeSelectionDialog();
    }

    public void setPayTypeSelectionListner(PayTypeSelectionListner listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The array order defines the reported value: index 0 is the one-off text and index 1 the
        // subscription text, so reordering it changes what callers receive.
        String[] items = {getString(R.string.str_order_type_once), getString(R.string.str_order_type_subscription)};
        return new AlertDialog.Builder(requireContext())
                .setItems(items, (d, which) -> {
                    if (mListener != null) {
                        mListener.onPayTypeSelected(which);
                    }
                })
                .create();
    }
}
