/*
 * Builds a column with a prompt and four buttons in onCreate and routes each tap to the caller's
 * listener. The two document buttons leave the dialog open. Agree and disagree close it before
 * they report.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.ralnoto.v380.R;

/** Asks the user to agree to the user agreement and privacy policy before going on. */
public class AgreementAndPrivacyTipsDialog extends Dialog {
    /**
     * Callbacks for the four buttons. The listener is called without a null check, so the
     * constructor must get a non-null one.
     */
    public interface OnButtonClickListener {
        void onAgreeClick();

        void onDisagreeClick();

        void onAgreementClick();

        void onPrivacyClick();
    }

    private final OnButtonClickListener mListener;

    public AgreementAndPrivacyTipsDialog(Context context, OnButtonClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = SimpleDialogs.column(this);
        SimpleDialogs.text(root, getContext().getString(R.string.check_agreement_and_privacy));
        // The document buttons do not dismiss, so the user is back at the same choice after
        // viewing the agreement or the policy.
        SimpleDialogs.button(root, getContext().getString(R.string.user_agreement_3), v -> mListener.onAgreementClick());
        SimpleDialogs.button(root, getContext().getString(R.string.privacy_policy_3), v -> mListener.onPrivacyClick());
        // Dismiss comes first, so the dialog is already closing when the listener runs.
        SimpleDialogs.button(root, getContext().getString(R.string.agree_and_continue), v -> {
            dismiss();
            mListener.onAgreeClick();
        });
        SimpleDialogs.button(root, getContext().getString(R.string.str_disagree), v -> {
            dismiss();
            mListener.onDisagreeClick();
        });
    }
}
