/*
 * Shows the pay password layout in a plain Dialog and watches its text field. Each time the text
 * reaches six characters, it calls EnterPasswordInterface.enterPayPassword with that text. The
 * dialog does not close on entry; the close icon or the caller dismisses it.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.ralnoto.v380.R;
import com.ralnoto.v380.interfaces.EnterPasswordInterface;

/**
 * Takes the six-digit wallet pay password and hands it on as soon as all six digits are typed.
 */
public class PayPasswordDialog extends Dialog {
    private static final int PASSWORD_LENGTH = 6;
    private EnterPasswordInterface mEnterPasswordInterface;

    public PayPasswordDialog(@NonNull Context context) {
        super(context);
    }

    public void setEnterPasswordInterface(EnterPasswordInterface enterPasswordInterface) {
        mEnterPasswordInterface = enterPasswordInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, otherwise the platform rejects the window feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay_password);
        EditText etPassword = findViewById(R.id.et_pay_password);
        findViewById(R.id.iv_pay_password_close).setOnClickListener(v -> dismiss());
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit, so deleting a digit and typing it again sends the
                // password a second time. Any length other than six, shorter or longer, sends
                // nothing, and with no listener nothing is sent.
                if (s.length() == PASSWORD_LENGTH && mEnterPasswordInterface != null) {
                    mEnterPasswordInterface.enterPayPassword(s.toString());
                }
            }
        });
    }
}
