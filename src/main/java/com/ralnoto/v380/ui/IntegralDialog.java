/*
 * Fills the shared home layout with a title, a sign-in button, an exchange button and close; each
 * button dismisses first. The sign-in button makes no request here: it passes on the latest points
 * taken from the integral info given to the constructor.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ralnoto.v380.R;
import com.ralnoto.v380.json.SignInInfoJsonParse;
import com.ralnoto.v380.json.UserIntegralInfoJsonParse;

/**
 * The daily sign-in for points: signing in reports the user's latest points to the listener; the
 * exchange button opens the points shop.
 */
public class IntegralDialog extends Dialog {
    public interface OnOperationClickListener {
        void onSignInSucceed(SignInInfoJsonParse.DataData.UserLatestPointData userLatestPointData);

        void onExchangeClicked();
    }

    private final boolean mIsOversea;
    private final UserIntegralInfoJsonParse mIntegralInfo;
    private final OnOperationClickListener mListener;

    public IntegralDialog(Context context, boolean isOversea, UserIntegralInfoJsonParse integralInfo, OnOperationClickListener listener) {
        super(context);
        mIsOversea = isOversea;
        mIntegralInfo = integralInfo;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeDialogViews views = new HomeDialogViews(this, false);
        views.text(R.id.tv_dialog_title, getContext().getString(R.string.desc_integral_center), null);
        // Read once when the dialog is created; null when the info has no data, in which case
        // sign-in only closes the dialog.
        SignInInfoJsonParse.DataData.UserLatestPointData latest = mIntegralInfo.getData() == null ? null : mIntegralInfo.getData().getUser_latest_point();
        views.text(R.id.tv_dialog_confirm, getContext().getString(R.string.str_sign_in), v -> {
            dismiss();
            if (mListener != null && latest != null) {
                mListener.onSignInSucceed(latest);
            }
        });
        // For oversea users the text is null, which HomeDialogViews.text turns into a hidden
        // button.
        views.text(R.id.tv_dialog_top, mIsOversea ? null : getContext().getString(R.string.str_integral_exchange), v -> {
            dismiss();
            if (mListener != null) {
                mListener.onExchangeClicked();
            }
        });
        // Close dismisses without telling the listener.
        views.text(R.id.tv_dialog_cancel, getContext().getString(R.string.str_close), v -> dismiss());
    }
}
