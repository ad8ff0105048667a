/*
 * Chained setters store title, content, gravity, hint and listener, and onCreate applies them to
 * the shared home layout, so they must be set before the dialog is first shown. A null title or
 * content hides that view. Confirm hands over the typed text and leaves the dialog open for the
 * listener to close, while cancel closes it and then tells the listener.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnoto.v380.R;

/**
 * Asks for a local camera's password after a wrong one; the typed password goes to the listener.
 */
public class LanDeviceInputPasswordDialog extends Dialog {
    public interface OnClickLister2 {
        void onClickConfirm(String inputPassWord);

        void onClickCancel();
    }

    private String mTitle;
    private String mContent;
    /**
     * -1 means the layout's own gravity is kept.
     */
    private int mContentGravity = -1;
    private String mInputHint;
    private OnClickLister2 mListener;

    public LanDeviceInputPasswordDialog(Context context) {
        super(context);
    }

    public LanDeviceInputPasswordDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public LanDeviceInputPasswordDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public LanDeviceInputPasswordDialog setContentGravity(int gravity) {
        mContentGravity = gravity;
        return this;
    }

    public LanDeviceInputPasswordDialog setInputHint(String hint) {
        mInputHint = hint;
        return this;
    }

    public LanDeviceInputPasswordDialog setListener2(OnClickLister2 listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeDialogViews views = new HomeDialogViews(this, false);
        views.text(R.id.tv_dialog_title, mTitle, null);
        TextView content = views.text(R.id.tv_dialog_content, mContent, null);
        if (mContentGravity != -1) {
            content.setGravity(mContentGravity);
        }
        // HomeDialogViews hid the input in its constructor and has no helper for it, so it is made
        // visible here.
        EditText input = findViewById(R.id.et_dialog_input);
        input.setVisibility(View.VISIBLE);
        input.setHint(mInputHint);
        // Text with the password variation, so typed characters are masked.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        views.text(R.id.tv_dialog_cancel, getContext().getString(R.string.str_cancel), v -> {
            dismiss();
            if (mListener != null) {
                mListener.onClickCancel();
            }
        });
        views.text(R.id.tv_dialog_confirm, getContext().getString(R.string.str_confirm), v -> {
            // The password is read at tap time and may be empty; it is not checked here.
            if (mListener != null) {
                mListener.onClickConfirm(input.getText().toString());
            }
        });
    }
}
