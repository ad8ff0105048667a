/*
 * Static helpers that build a dialog's content in code: column makes a padded vertical
 * LinearLayout and sets it as the dialog's content, then text and button append rows to it in the
 * order they are called.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Builds the plain views of the small confirm dialogs: a title, a message and buttons in a column. */
final class SimpleDialogs {
    private SimpleDialogs() {
    }

    static LinearLayout column(Dialog dialog) {
        LinearLayout root = new LinearLayout(dialog.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // This is 16 dp in pixels, cut to int: at density 3.0 it gives 48 pixels on every side.
        int pad = (int) (16 * dialog.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        dialog.setContentView(root);
        return root;
    }

    static TextView text(LinearLayout root, CharSequence text) {
        TextView tv = new TextView(root.getContext());
        tv.setText(text);
        root.addView(tv);
        return tv;
    }

    static TextView button(LinearLayout root, CharSequence text, View.OnClickListener listener) {
        TextView tv = new Button(root.getContext());
        // Keeps labels in the case given instead of the Button default of capitals.
        tv.setAllCaps(false);
        tv.setText(text);
        root.addView(tv);
        tv.setOnClickListener(listener);
        return tv;
    }
}
