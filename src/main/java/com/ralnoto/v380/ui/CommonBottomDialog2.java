/*
 * Keeps texts, button layout and listener in fields set through chained setters. onCreate builds
 * the sheet with SimpleDialogs: a bold title if one is set, the content, and a row or stack of
 * buttons. Confirm is always added, while the second confirm and cancel are added only when their
 * texts are set. The dialog closes itself only on cancel, or on confirm when no listener is set.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A bottom sheet with an optional title, a message, a confirm button and, when their texts are
 * set, a second confirm button and a cancel button. btnType true stacks the buttons, false puts
 * them in a row.
 */
public class CommonBottomDialog2 extends Dialog {
    public interface OnClickListener2 {
        void onClickConfirm(CommonBottomDialog2 dialog);

        void onClickCancel();

        void onClickConfirm2(CommonBottomDialog2 dialog);
    }

    private CharSequence mTitle;
    /**
     * Starts as an empty string rather than null, so the content text view is always added.
     */
    private CharSequence mContent = "";
    private CharSequence mConfirmText;
    private CharSequence mConfirm2Text;
    private CharSequence mCancelText;
    private int mContentGravity = Gravity.CENTER;
    /**
     * false, the default, lays the buttons out in a horizontal row, and true stacks them.
     */
    private boolean mBtnType;
    private OnClickListener2 mListener;

    public CommonBottomDialog2(Context context) {
        super(context);
    }

    /**
     * Title and button texts have only resource-id setters, which resolve the string when called.
     */
    public CommonBottomDialog2 setTitleText(int resId) {
        mTitle = getContext().getString(resId);
        return this;
    }

    public CommonBottomDialog2 setContentText(CharSequence content) {
        mContent = content;
        return this;
    }

    public CommonBottomDialog2 setContentText(int resId) {
        return setContentText(getContext().getString(resId));
    }

    public CommonBottomDialog2 setContentTextGravity(int gravity) {
        mContentGravity = gravity;
        return this;
    }

    public CommonBottomDialog2 setConfirmText(int resId) {
        mConfirmText = getContext().getString(resId);
        return this;
    }

    public CommonBottomDialog2 setConfirm2Text(int resId) {
        mConfirm2Text = getContext().getString(resId);
        return this;
    }

    public CommonBottomDialog2 setCancelText(int resId) {
        mCancelText = getContext().getString(resId);
        return this;
    }

    public CommonBottomDialog2 setBtnType(boolean btnType) {
        mBtnType = btnType;
        return this;
    }

    /**
     * Unlike the other setters, this one applies straight to the Dialog rather than in onCreate,
     * so it takes effect even when called after show.
     */
    public CommonBottomDialog2 setCanCancelOutsize(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
        return this;
    }

    public CommonBottomDialog2 setOnClickListener2(OnClickListener2 listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = SimpleDialogs.column(this);
        // getWindow may return null, hence the check. When a window exists, the sheet sits at the
        // bottom of the screen.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        if (mTitle != null) {
            SimpleDialogs.text(root, mTitle).setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        }
        SimpleDialogs.text(root, mContent).setGravity(mContentGravity);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(mBtnType ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        root.addView(buttons);
        // Without a confirm text, the platform's OK string labels the button.
        SimpleDialogs.button(buttons, mConfirmText == null ? getContext().getString(android.R.string.ok) : mConfirmText, v -> {
            // Without a listener confirm only dismisses. With one, the listener receives the
            // dialog and must dismiss it.
            if (mListener == null) {
                dismiss();
            } else {
                mListener.onClickConfirm(this);
            }
        });
        if (mConfirm2Text != null) {
            SimpleDialogs.button(buttons, mConfirm2Text, v -> {
                // With no listener, the second confirm neither dismisses nor does anything else.
                if (mListener != null) {
                    mListener.onClickConfirm2(this);
                }
            });
        }
        if (mCancelText != null) {
            SimpleDialogs.button(buttons, mCancelText, v -> {
                // Cancel dismisses before notifying, so the dialog is already closing when the
                // listener runs.
                dismiss();
                if (mListener != null) {
                    mListener.onClickCancel();
                }
            });
        }
    }
}
