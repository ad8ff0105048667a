/*
 * Builds its column with SimpleDialogs on first show: a title, the account after a plus sign, then
 * two or three buttons. Each button passes the dialog and its BUTTON_ constant to the
 * DialogInterface.OnClickListener as which, and no button closes the dialog itself.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.ralnoto.v380.R;

/**
 * Asks before a sign-up code goes out by WhatsApp: button 10 sends by WhatsApp, 11 by SMS (shown
 * only where the area allows it), 12 switches to e-mail sign-up.
 */
public class WhatsAppConfirmDialog extends Dialog {
    public static final int BUTTON_WHATSAPP = 10;
    public static final int BUTTON_SMS = 11;
    public static final int BUTTON_EMAIL = 12;

    private final DialogInterface.OnClickListener mListener;
    private boolean mSmsBtnShow;
    private String mAccount = "";

    public WhatsAppConfirmDialog(Context context, DialogInterface.OnClickListener listener) {
        super(context);
        mListener = listener;
    }

    /**
     * This flag is read in onCreate, so it and setAccount only take effect when called before the
     * first show.
     */
    public WhatsAppConfirmDialog setSmsBtnShow(boolean show) {
        mSmsBtnShow = show;
        return this;
    }

    public WhatsAppConfirmDialog setAccount(String account) {
        // Null becomes an empty string, so the row shows just "+"; "12345" shows as "+12345".
        mAccount = account == null ? "" : account;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = SimpleDialogs.column(this);
        SimpleDialogs.text(root, getContext().getString(R.string.whatsapp_confirm_title));
        SimpleDialogs.text(root, "+" + mAccount);
        SimpleDialogs.button(root, getContext().getString(R.string.whatsapp_confirm_send), v -> mListener.onClick(this, BUTTON_WHATSAPP));
        // The SMS button is left out entirely rather than hidden, so the e-mail button moves up
        // into its place.
        if (mSmsBtnShow) {
            SimpleDialogs.button(root, getContext().getString(R.string.whatsapp_confirm_use_sms), v -> mListener.onClick(this, BUTTON_SMS));
        }
        SimpleDialogs.button(root, getContext().getString(R.string.whatsapp_confirm_use_email), v -> mListener.onClick(this, BUTTON_EMAIL));
    }
}
