/*
 * Dialog that inflates dialog_user_agreement in onCreate and wires its two links and two buttons.
 * The links open the agreement and privacy screens without closing the dialog. Agree passes the
 * box's state to the listener and leaves the dialog open; disagree and back close it first, then
 * tell the listener.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.PrivacyPolicyActivity;
import com.ralnoto.v380.activities.UserAgreementActivity;
import com.ralnoto.v380.utils.OkHttpUtil;

/**
 * The user agreement and privacy policy the user accepts on the first launch: each opens from its
 * link; agree reports whether the box "I have read and agree" is ticked, disagree and
 * back report that the user declined.
 */
public class UserAgreementDialog extends Dialog {

    public interface OnClickListener2 {
        void onClickConfirm(boolean isAgreeAuthorize);

        void onClickCancel();

        void onBackPressed();
    }

    private final OnClickListener2 mListener;

    public UserAgreementDialog(@NonNull Context context, OnClickListener2 listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_agreement);
        // Touches outside don't close it, so only the buttons or back can end it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is 85% of the screen width, as in SimpleDialog: 918 pixels on a 1080-pixel
            // screen.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        CheckBox agree = findViewById(R.id.cb_user_agreement_agree);
        // Opens UserAgreementActivity with the address from OkHttpUtil.getUserAgreement and the
        // agreement's title string.
        findViewById(R.id.tv_user_agreement_user_agreement).setOnClickListener(v -> UserAgreementActivity.actionStart(getContext(),
                OkHttpUtil.getUserAgreement("user", getContext()), getContext().getString(R.string.user_agreement_2)));
        findViewById(R.id.tv_user_agreement_privacy_policy).setOnClickListener(v ->
                getContext().startActivity(new Intent(getContext(), PrivacyPolicyActivity.class)));
        findViewById(R.id.btn_user_agreement_agree).setOnClickListener(v -> {
            if (mListener != null) {
                // The dialog is not dismissed here: the listener decides what happens, even when
                // the box is unticked.
                mListener.onClickConfirm(agree.isChecked());
            }
        });
        findViewById(R.id.btn_user_agreement_disagree).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onClickCancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling: dismiss closes the dialog, then the listener hears
        // of it.
        dismiss();
        if (mListener != null) {
            mListener.onBackPressed();
        }
    }
}
