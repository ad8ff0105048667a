/*
 * Builds, in onCreate, a column holding one text line from captcha_success. It has no buttons or
 * callbacks.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ralnoto.v380.R;

/** A short notice that the captcha was right. */
public class CaptchaSuccessDialog extends Dialog {
    public CaptchaSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleDialogs.text(SimpleDialogs.column(this), getContext().getString(R.string.captcha_success));
    }
}
