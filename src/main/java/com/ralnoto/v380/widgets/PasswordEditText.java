/*
 * Sets the input type after the superclass has applied the XML attributes, so the field masks its
 * text as a password whether it is built from code or from a layout, overriding any inputType
 * there.
 */
package com.ralnoto.v380.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** A text field for passwords: its text is masked. */
public class PasswordEditText extends AppCompatEditText {
    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
