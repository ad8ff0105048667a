/*
 * Base dialog that inflates dialog_core_simple once, from either constructor, and keeps its title,
 * message, option row and two buttons in protected fields for subclasses to fill. Both buttons
 * only dismiss until a subclass sets its own listener, and showTitle and showCancel switch the
 * optional parts on. The window gets a transparent background and 85% of the screen width.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoto.v380.R;

/**
 * What the app's small message dialogs share: an optional title, a message, extra rows and a
 * confirm and (optional) cancel button, laid out by dialog_core_simple.
 */
public class SimpleDialog extends Dialog {
    protected TextView mTitleView;
    protected TextView mContentView;
    protected LinearLayout mOptionsLayout;
    protected Button mConfirmButton;
    protected Button mCancelButton;

    public SimpleDialog(Context context) {
        super(context);
        init();
    }

    public SimpleDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        // The no-title feature has to be requested before setContentView, because Android refuses
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_core_simple);
        mTitleView = findViewById(R.id.tv_simple_dialog_title);
        mContentView = findViewById(R.id.tv_simple_dialog_content);
        mOptionsLayout = findViewById(R.id.ll_simple_dialog_options);
        mConfirmButton = findViewById(R.id.btn_simple_dialog_confirm);
        mCancelButton = findViewById(R.id.btn_simple_dialog_cancel);
        // These default actions only close the dialog, so a subclass that needs a result replaces
        // these listeners.
        mConfirmButton.setOnClickListener(v -> dismiss());
        mCancelButton.setOnClickListener(v -> dismiss());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is 85% of the display width, cut to int: on a 1080-pixel-wide screen the
            // dialog is 918 pixels wide, and its height follows the content.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected void showTitle(CharSequence title) {
        mTitleView.setText(title);
        // A null title hides the view so the message sits at the top; any non-null text, even an
        // empty one, shows it.
        mTitleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    /**
     * A null text keeps the button's current label from the layout; the button is made visible in
     * either case.
     */
    protected void showCancel(CharSequence text) {
        if (text != null) {
            mCancelButton.setText(text);
        }
        mCancelButton.setVisibility(View.VISIBLE);
    }
}
