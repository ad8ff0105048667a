package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoto.v380.R;

/**
 * The views of R.layout.dialog_home_common, which the home screen's small dialogs share: a title,
 * content, an image, an input, a check box, a list of options and up to four buttons. Each dialog
 * shows the parts it uses.
 */
public final class HomeDialogViews {
    public final Dialog dialog;

    public HomeDialogViews(Dialog dialog, boolean bottom) {
        this.dialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_home_common);
        Window window = dialog.getWindow();
        if (window != null && bottom) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        for (int id : new int[]{R.id.tv_dialog_title, R.id.tv_dialog_content, R.id.iv_dialog_image, R.id.et_dialog_input,
                R.id.cb_dialog_check, R.id.ll_dialog_options, R.id.tv_dialog_top, R.id.tv_dialog_bottom,
                R.id.tv_dialog_cancel, R.id.tv_dialog_confirm}) {
            dialog.findViewById(id).setVisibility(View.GONE);
        }
    }

    /** Shows the text view id with text (hidden when text is null) and runs onClick when tapped. */
    public TextView text(int id, CharSequence text, View.OnClickListener onClick) {
        TextView view = dialog.findViewById(id);
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        if (onClick != null) {
            view.setOnClickListener(onClick);
        }
        return view;
    }

    /** Adds one option row to the option list; it runs onClick when tapped. */
    public TextView option(CharSequence text, View.OnClickListener onClick) {
        LinearLayout options = dialog.findViewById(R.id.ll_dialog_options);
        options.setVisibility(View.VISIBLE);
        TextView view = new TextView(dialog.getContext());
        view.setText(text);
        int pad = (int) (12 * dialog.getContext().getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(onClick);
        options.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
