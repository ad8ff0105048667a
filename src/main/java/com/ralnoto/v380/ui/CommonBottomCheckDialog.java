/*
 * Collects texts and the confirm listener through chained setters. In onCreate it fills the views
 * through HomeDialogViews and the check box. Setters must run before the first show, because
 * onCreate reads them once. Confirm starts disabled and follows the check box.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import com.ralnoto.v380.R;

/**
 * A bottom dialog with a title, content and a check box the user ticks before confirming.
 */
public class CommonBottomCheckDialog extends Dialog {
    public interface OnClickListener {
        void onClickConfirm(DialogInterface dialog);
    }

    private String mTitle;
    private String mContent;
    private String mCheckText;
    private String mCancelText;
    private String mConfirmText;
    /**
     * May stay null, in which case confirm only dismisses.
     */
    private OnClickListener mListener;

    public CommonBottomCheckDialog(Context context) {
        super(context);
    }

    public CommonBottomCheckDialog setTitleText(String title) {
        mTitle = title;
        return this;
    }

    public CommonBottomCheckDialog setContentText(String content) {
        mContent = content;
        return this;
    }

    public CommonBottomCheckDialog setCheckText(String checkText) {
        mCheckText = checkText;
        return this;
    }

    public CommonBottomCheckDialog setCancelText(String cancelText) {
        mCancelText = cancelText;
        return this;
    }

    public CommonBottomCheckDialog setConfirmText(String confirmText) {
        mConfirmText = confirmText;
        return this;
    }

    public CommonBottomCheckDialog setListener(OnClickListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeDialogViews views = new HomeDialogViews(this, true);
        views.text(R.id.tv_dialog_title, mTitle, null);
        views.text(R.id.tv_dialog_content, mContent, null);
        CheckBox check = findViewById(R.id.cb_dialog_check);
        check.setVisibility(android.view.View.VISIBLE);
        check.setText(mCheckText);
        // cancel() rather than dismiss() means any cancel listener set on the dialog also runs.
        views.text(R.id.tv_dialog_cancel, mCancelText, v -> cancel());
        // The listener receives this dialog and must dismiss it itself. The returned TextView is
        // kept so the check box can enable it.
        android.widget.TextView confirm = views.text(R.id.tv_dialog_confirm, mConfirmText, v -> {
            if (mListener != null) {
                mListener.onClickConfirm(this);
            } else {
                dismiss();
            }
        });
        // Disabled at first. The check listener enables confirm on tick and disables it again on
        // untick, so confirm works only while the box is ticked.
        confirm.setEnabled(false);
        check.setOnCheckedChangeListener((button, checked) -> confirm.setEnabled(checked));
    }
}
