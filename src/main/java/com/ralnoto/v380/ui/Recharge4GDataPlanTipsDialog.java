/*
 * Creates a tip text and two buttons when the dialog is created. Neither button closes the dialog
 * itself; each passes the dialog to its own listener method, so the caller chooses when to
 * dismiss.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.ralnoto.v380.R;

/** Tells that a 4G camera's data plan is used up or expired, and offers to recharge. */
public class Recharge4GDataPlanTipsDialog extends Dialog {
    public interface OnBtnClickListener {
        void onClick4GRecharge(Recharge4GDataPlanTipsDialog dialog);

        void onClickUnderstand(Recharge4GDataPlanTipsDialog dialog);
    }

    private final OnBtnClickListener mListener;

    public Recharge4GDataPlanTipsDialog(Context context, OnBtnClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = SimpleDialogs.column(this);
        SimpleDialogs.text(root, getContext().getString(R.string.str_4g_plan_used_up));
        // Both buttons call the listener with no null check, so the constructor must receive a
        // non-null listener.
        SimpleDialogs.button(root, getContext().getString(R.string.str_4g_recharge), v -> mListener.onClick4GRecharge(this));
        SimpleDialogs.button(root, getContext().getString(R.string.str_ucloud_i_known), v -> mListener.onClickUnderstand(this));
    }
}
