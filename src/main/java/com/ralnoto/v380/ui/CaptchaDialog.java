/*
 * Keeps the captcha text and the error flag in fields so refreshCaptcha works before or after the
 * views exist. onCreate builds the views and applies the stored values through show, and later
 * refreshes apply them at once. Neither refreshing nor confirming dismisses, so the caller closes
 * the dialog.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoto.v380.R;

/**
 * Shows the captcha the server sent (random) and takes what the user reads from it; reshow marks
 * that the last one was typed wrong.
 */
public class CaptchaDialog extends Dialog {
    public interface OnConfirmListener {
        void onRefresh(boolean reshow);

        void onConfirm(String verifyCode);
    }

    private final OnConfirmListener mListener;
    /**
     * Latest captcha text and error flag. onCreate reads them, so values given before the first
     * show are kept.
     */
    private String mRandom;
    private boolean mReshow;
    private TextView mTvCaptcha;
    private TextView mTvError;
    private EditText mEtCode;

    public CaptchaDialog(Context context, String random, OnConfirmListener listener) {
        super(context);
        mRandom = random;
        mListener = listener;
    }

    public void refreshCaptcha(String random, boolean reshow) {
        mRandom = random;
        mReshow = reshow;
        // mTvCaptcha is null until onCreate, and until then the values are only stored.
        if (mTvCaptcha != null) {
            show(random, reshow);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = SimpleDialogs.column(this);
        SimpleDialogs.text(root, getContext().getString(R.string.captcha_title));
        // Tapping the captcha asks the listener for a new one, with reshow false because no wrong
        // code was entered.
        mTvCaptcha = SimpleDialogs.button(root, "", v -> mListener.onRefresh(false));
        mTvError = SimpleDialogs.text(root, getContext().getString(R.string.captcha_error));
        mEtCode = new EditText(getContext());
        mEtCode.setHint(R.string.captcha_title);
        root.addView(mEtCode);
        SimpleDialogs.button(root, getContext().getString(R.string.str_confirm), v -> {
            String code = mEtCode.getText().toString().trim();
            // An input that is blank after trimming is not sent.
            if (!code.isEmpty()) {
                mListener.onConfirm(code);
            }
        });
        show(mRandom, mReshow);
    }

    private void show(String random, boolean reshow) {
        mTvCaptcha.setText(random);
        mTvError.setVisibility(reshow ? TextView.VISIBLE : TextView.GONE);
        // Clears the input each time a captcha is shown, so an old answer is not sent against a
        // new captcha.
        mEtCode.setText("");
    }
}
