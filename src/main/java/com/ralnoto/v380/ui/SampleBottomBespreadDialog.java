/*
 * Title and tips may be set before or after the dialog is created. The setters store the value
 * and, once the views exist, also write it to the shown text; onCreate replays the stored values,
 * so either order shows the latest text.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ralnoto.v380.R;

/**
 * A full-width bottom dialog with a title, tips and cancel/confirm.
 */
public class SampleBottomBespreadDialog extends Dialog {
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private CharSequence mTitle;
    private String mTips;
    private Listener mListener;
    /**
     * Null until onCreate; the setters use this as the sign that the views exist.
     */
    private HomeDialogViews mViews;

    public SampleBottomBespreadDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        if (mViews != null) {
            mViews.text(R.id.tv_dialog_title, title, null);
        }
    }

    public void setTips(String tips) {
        mTips = tips;
        if (mViews != null) {
            mViews.text(R.id.tv_dialog_content, tips, null);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViews = new HomeDialogViews(this, true);
        mViews.text(R.id.tv_dialog_title, mTitle, null);
        mViews.text(R.id.tv_dialog_content, mTips, null);
        // Without a listener, cancel simply dismisses; with one, the listener must close the
        // dialog itself.
        mViews.text(R.id.tv_dialog_cancel, getContext().getString(R.string.str_cancel), v -> {
            if (mListener != null) {
                mListener.onCancel();
            } else {
                dismiss();
            }
        });
        // Confirm never dismisses by itself and does nothing when no listener is set.
        mViews.text(R.id.tv_dialog_confirm, getContext().getString(R.string.str_confirm), v -> {
            if (mListener != null) {
                mListener.onConfirm();
            }
        });
    }
}
