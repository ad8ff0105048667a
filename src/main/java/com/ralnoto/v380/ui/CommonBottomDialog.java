/*
 * Stores every setting in fields through chained setters and applies them in onCreate to the
 * dialog_core_common_bottom layout, so settings must be made before the first show. A zero id or
 * null text means unset. The icon, title, content and cancel views become visible only when set,
 * and other views keep the layout's values. Taps go to OnClickListener2 if it is set, else to
 * OnClickListener, else confirm just dismisses.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ralnoto.v380.R;

/**
 * The dialog at the bottom of the screen with an optional icon, title and content, a confirm
 * button and (when its text is set) a cancel button. The setters return the dialog so callers can
 * chain them; the buttons report to OnClickListener or OnClickListener2.
 */
public class CommonBottomDialog extends Dialog {

    /**
     * Callbacks for the plain form. Cancel has an empty default, so callers may implement only
     * confirm.
     */
    public interface OnClickListener {
        void onClickConfirm();

        default void onClickCancel() {
        }
    }

    /**
     * Like OnClickListener, but confirm receives the dialog so the listener can dismiss it. This
     * listener takes precedence when both are set.
     */
    public interface OnClickListener2 {
        void onClickConfirm(CommonBottomDialog dialog);

        default void onClickCancel() {
        }
    }

    /**
     * Drawable resource id. 0 leaves the icon hidden.
     */
    private int mTopIconId;
    private CharSequence mTitle;
    private CharSequence mContent;
    private int mContentGravity = Gravity.CENTER;
    private CharSequence mConfirmText;
    private CharSequence mCancelText;
    /**
     * Colour resource ids, resolved in onCreate. 0 keeps the layout's colour.
     */
    private int mConfirmTextColor;
    private int mCancelTextColor;
    /**
     * Controls both touch-outside cancelling and back-key cancelling. It is true by default.
     */
    private boolean mCanCancelOutside = true;
    private OnClickListener mListener;
    private OnClickListener2 mListener2;

    public CommonBottomDialog(@NonNull Context context) {
        super(context);
    }

    public CommonBottomDialog setTopIconId(int drawableId) {
        mTopIconId = drawableId;
        return this;
    }

    public CommonBottomDialog setTitleText(int resId) {
        // The resource form resolves the string at once and hands it to the CharSequence setter.
        return setTitleText(getContext().getString(resId));
    }

    public CommonBottomDialog setTitleText(CharSequence title) {
        mTitle = title;
        return this;
    }

    public CommonBottomDialog setContentText(int resId) {
        return setContentText(getContext().getString(resId));
    }

    public CommonBottomDialog setContentText(CharSequence content) {
        mContent = content;
        return this;
    }

    public CommonBottomDialog setContentTextGravity(int gravity) {
        mContentGravity = gravity;
        return this;
    }

    public CommonBottomDialog setConfirmText(int resId) {
        return setConfirmText(getContext().getString(resId));
    }

    public CommonBottomDialog setConfirmText(CharSequence text) {
        mConfirmText = text;
        return this;
    }

    public CommonBottomDialog setCancelText(int resId) {
        return setCancelText(getContext().getString(resId));
    }

    public CommonBottomDialog setCancelText(CharSequence text) {
        mCancelText = text;
        return this;
    }

    /** colorId: a colour resource. */
    public CommonBottomDialog setConfirmTextColor(int colorId) {
        mConfirmTextColor = colorId;
        return this;
    }

    public CommonBottomDialog setCancelTextColor(int colorId) {
        mCancelTextColor = colorId;
        return this;
    }

    /**
     * Only stored here. onCreate applies it to both outside touches and the back key.
     */
    public CommonBottomDialog setCanCancelOutsize(boolean canCancel) {
        mCanCancelOutside = canCancel;
        return this;
    }

    public CommonBottomDialog setOnClickListener(OnClickListener listener) {
        mListener = listener;
        return this;
    }

    public CommonBottomDialog setOnClickListener2(OnClickListener2 listener) {
        mListener2 = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_core_common_bottom);
        Window window = getWindow();
        if (window != null) {
            // A transparent background, bottom gravity and full width make the layout itself the
            // visible sheet along the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(mCanCancelOutside);
        // One flag sets both, so a dialog that ignores outside taps also ignores the back key.
        setCancelable(mCanCancelOutside);
        ImageView icon = findViewById(R.id.iv_bottom_dialog_top_icon);
        if (mTopIconId != 0) {
            icon.setImageResource(mTopIconId);
            icon.setVisibility(View.VISIBLE);
        }
        TextView title = findViewById(R.id.tv_bottom_dialog_title);
        if (mTitle != null) {
            title.setText(mTitle);
            title.setVisibility(View.VISIBLE);
        }
        TextView content = findViewById(R.id.tv_bottom_dialog_content);
        if (mContent != null) {
            content.setText(mContent);
            content.setGravity(mContentGravity);
            content.setVisibility(View.VISIBLE);
        }
        Button confirm = findViewById(R.id.btn_bottom_dialog_confirm);
        // A null confirm text keeps the layout's own button text. The confirm button is never
        // hidden here.
        if (mConfirmText != null) {
            confirm.setText(mConfirmText);
        }
        if (mConfirmTextColor != 0) {
            // The stored value is a resource id, so it is resolved through ContextCompat because
            // setTextColor takes a colour value.
            confirm.setTextColor(ContextCompat.getColor(getContext(), mConfirmTextColor));
        }
        Button cancel = findViewById(R.id.btn_bottom_dialog_cancel);
        if (mCancelText != null) {
            cancel.setText(mCancelText);
            cancel.setVisibility(View.VISIBLE);
        }
        if (mCancelTextColor != 0) {
            cancel.setTextColor(ContextCompat.getColor(getContext(), mCancelTextColor));
        }
        // Confirm does not dismiss when a listener is set, so the listener must close the dialog.
        // With OnClickListener, which gets no dialog argument, the caller needs its own reference.
        confirm.setOnClickListener(v -> {
            if (mListener2 != null) {
                mListener2.onClickConfirm(this);
            } else if (mListener != null) {
                mListener.onClickConfirm();
            } else {
                dismiss();
            }
        });
        // Cancel always dismisses first and then tells whichever listener is set. OnClickListener2
        // takes precedence when both exist.
        cancel.setOnClickListener(v -> {
            dismiss();
            if (mListener2 != null) {
                mListener2.onClickCancel();
            } else if (mListener != null) {
                mListener.onClickCancel();
            }
        });
    }
}
