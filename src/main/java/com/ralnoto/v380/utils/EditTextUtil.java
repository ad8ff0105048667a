/*
 * Attaches listeners to an input field so a clear button and a show-password button follow it. The
 * clear button is visible only while the field both has text and focus; the constructor sets that
 * state once, and the text watcher and focus listener recompute it on each change. The
 * show-password button's selected state records whether the text is shown.
 */
package com.ralnoto.v380.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

/**
 * Wires an input field to its clear button (shown while there is text, empties the field) and,
 * when given, its show-password button (switches the text between hidden and shown).
 */
public class EditTextUtil {
    public EditTextUtil(EditText editText, View clearView, View visibilityView) {
        if (clearView != null) {
            clearView.setVisibility(editText.length() > 0 && editText.hasFocus() ? View.VISIBLE : View.GONE);
            clearView.setOnClickListener(v -> editText.setText(""));
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    clearView.setVisibility(s.length() > 0 && editText.hasFocus() ? View.VISIBLE : View.GONE);
                }
            });
            // setOnFocusChangeListener holds a single listener, so this replaces one set on the
            // field earlier.
            editText.setOnFocusChangeListener((v, hasFocus) ->
                    clearView.setVisibility(hasFocus && editText.length() > 0 ? View.VISIBLE : View.GONE));
        }
        if (visibilityView != null) {
            visibilityView.setOnClickListener(v -> {
                boolean show = !v.isSelected();
                v.setSelected(show);
                editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Keeps the cursor at the end after the switch.
                editText.setSelection(editText.length());
            });
        }
    }
}
