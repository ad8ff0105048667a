/*
 * Builds a column through SimpleDialogs: a line with the country name in it, a confirm button that
 * dismisses and then calls the listener, and a cancel button that only dismisses.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.ralnoto.v380.R;

/** Asks the user to confirm the picked country. */
public class CountryConfirmDialog extends Dialog {
    public interface CountryConfirmListener {
        void onConfirm();
    }

    private final String mCountryName;
    private final CountryConfirmListener mListener;

    public CountryConfirmDialog(Context context, String countryName, CountryConfirmListener listener) {
        super(context);
        mCountryName = countryName;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = SimpleDialogs.column(this);
        // The country name fills the format argument of country_confirm_title.
        SimpleDialogs.text(root, getContext().getString(R.string.country_confirm_title, mCountryName));
        SimpleDialogs.button(root, getContext().getString(R.string.str_confirm), v -> {
            // Dismissed before the callback, so the listener runs with the dialog already closing.
            dismiss();
            if (mListener != null) {
                mListener.onConfirm();
            }
        });
        // Cancel does not reach the listener at all.
        SimpleDialogs.button(root, getContext().getString(R.string.str_cancel), v -> dismiss());
    }
}
