/*
 * Wraps a single numeric EditText, limited to six characters, in a LinearLayout. Every change to
 * its text, typed or set in code, goes to the listener as the whole current string.
 * setDisplayPassword switches between plain and masked digits, and the view starts masked.
 */
package com.ralnoto.v380.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralnoto.v380.R;

/** A six-character code entry: one field that reports every change of its text. */
public class CustomerPasswordView extends LinearLayout {
    public interface OnTextInputListenr {
        void onTextChange(String str);
    }

    /**
     * The most characters the field accepts.
     */
    private static final int CODE_LENGTH = 6;
    private final EditText mEtPassword;
    private OnTextInputListenr mListener;

    public CustomerPasswordView(Context context) {
        this(context, null);
    }

    public CustomerPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEtPassword = new EditText(context);
        mEtPassword.setHint(R.string.str_verify_code_hint);
        // LengthFilter drops input past six characters, pasted text included, so the listener
        // never sees more than six.
        mEtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, including setText on getEtPassword(), so a listener that
                // changes the text runs again.
                if (mListener != null) {
                    mListener.onTextChange(s.toString());
                }
            }
        });
        addView(mEtPassword, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts masked.
        setDisplayPassword(false);
    }

    /** true shows the typed characters, false hides them. */
    public void setDisplayPassword(boolean display) {
        // The number class with the password variation masks the digits; 0 leaves plain number
        // input.
        mEtPassword.setInputType(InputType.TYPE_CLASS_NUMBER | (display ? 0 : InputType.TYPE_NUMBER_VARIATION_PASSWORD));
    }

    public void setOnTextInputListenr(OnTextInputListenr listener) {
        mListener = listener;
    }

    /**
     * Exposes the field itself; text set through it also reaches the listener.
     */
    public EditText getEtPassword() {
        return mEtPassword;
    }
}
