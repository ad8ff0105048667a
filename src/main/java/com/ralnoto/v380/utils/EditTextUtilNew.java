/*
 * Attaches a clear button and a show-password button to an input field, and keeps the field so
 * chained setters can adjust it after construction. Unlike EditTextUtil, the clear button here
 * depends only on whether there is text, not on focus. Either button may be null, and then gets no
 * listener.
 */
package com.ralnoto.v380.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Wires an input field to its clear button (shown while there is text) and optional visibility
 * toggle; the setters chain.
 */
public class EditTextUtilNew {
    private final EditText mEditText;

    public EditTextUtilNew(EditText editText, ImageView ivClear, ImageView ivVisibility) {
        mEditText = editText;
        if (ivClear != null) {
            ivClear.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
            // Emptying the field runs the watcher below, which hides the button again.
            ivClear.setOnClickListener(v -> editText.setText(""));
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            });
        }
        if (ivVisibility != null) {
            ivVisibility.setOnClickListener(v -> {
                // The button's selected state is the only record of the mode; each tap flips it
                // and sets the matching transformation.
                boolean show = !ivVisibility.isSelected();
                ivVisibility.setSelected(show);
                editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                editText.setSelection(editText.length());
            });
        }
    }

    public EditTextUtilNew setHint(int resId) {
        mEditText.setHint(resId);
        return this;
    }

    public EditTextUtilNew setInputType(int inputType) {
        mEditText.setInputType(inputType);
        return this;
    }

    public EditTextUtilNew setMaxLength(int maxLength) {
        // Replaces every existing filter with one length filter; e.g. maxLength 20 cuts input past
        // 20 characters.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return this;
    }

    public EditTextUtilNew addTextChangedListener(TextWatcher watcher) {
        // Added alongside the clear button's watcher; both run on each change.
        mEditText.addTextChangedListener(watcher);
        return this;
    }
}
