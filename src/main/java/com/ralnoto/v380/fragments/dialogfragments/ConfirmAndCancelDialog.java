/*
 * All settings travel in the arguments bundle. onCreateDialog applies the two cancel flags,
 * onCreateView fills the title, text and buttons from the bundle, and onStart sizes the window.
 * Confirm, cancel and the close X each dismiss the dialog first and then tell the listener; Back
 * or a tap outside, when allowed, reaches the listener through onCancel. Every way of closing also
 * ends in onDismiss, which passes the event on to the optional dismiss listener.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralnoto.v380.R;

/**
 * A question with confirm and cancel buttons (or confirm alone), an optional title and close
 * button; the answer goes to the OnDialogButtonClickListener, backing out as a cancel.
 */
public class ConfirmAndCancelDialog extends DialogFragment {

    public interface OnDialogButtonClickListener {
        void onConfirmClick();

        default void onCancelClick() {
        }
    }

    /**
     * Optional; when none is set, the buttons still close the dialog, but nobody is told.
     */
    private OnDialogButtonClickListener mListener;
    private DialogInterface.OnDismissListener mOnDismissListener;

    public static ConfirmAndCancelDialog newInstance(boolean isCancelable, boolean isCancelOnTouchOutside, boolean isShowClose,
                                                     String contentTitle, String contentText, boolean isShowCancel) {
        // Passes null button texts, so both buttons keep the labels from the layout.
        return newInstance(isCancelable, isCancelOnTouchOutside, isShowClose, contentTitle, contentText, isShowCancel, null, null);
    }

    public static ConfirmAndCancelDialog newInstance(boolean isCancelable, boolean isCancelOnTouchOutside, boolean isShowClose,
                                                     String contentTitle, String contentText, boolean isShowCancel,
                                                     String confirmButtonText, String cancelButtonText) {
        ConfirmAndCancelDialog dialog = new ConfirmAndCancelDialog();
        // These keys must match the ones read in onCreateDialog and onCreateView; a mistyped key
        // reads back as false or null.
        Bundle args = new Bundle();
        args.putBoolean("cancelable", isCancelable);
        args.putBoolean("cancel_on_touch_outside", isCancelOnTouchOutside);
        args.putBoolean("show_close", isShowClose);
        args.putString("title", contentTitle);
        args.putString("content", contentText);
        args.putBoolean("show_cancel", isShowCancel);
        args.putString("confirm_text", confirmButtonText);
        args.putString("cancel_text", cancelButtonText);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener) {
        mListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested here because window features must be set before the dialog gets its content
        // view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle args = requireArguments();
        setCancelable(args.getBoolean("cancelable"));
        dialog.setCanceledOnTouchOutside(args.getBoolean("cancel_on_touch_outside"));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_core_confirm_and_cancel, container, false);
        Bundle args = requireArguments();
        TextView tvTitle = view.findViewById(R.id.tv_dialog_title);
        String title = args.getString("title");
        // With no title, the title view keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.tv_dialog_content)).setText(args.getString("content"));
        View close = view.findViewById(R.id.iv_dialog_close);
        close.setVisibility(args.getBoolean("show_close") ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> cancelClicked());
        Button confirm = view.findViewById(R.id.btn_dialog_confirm);
        Button cancel = view.findViewById(R.id.btn_dialog_cancel);
        // An empty or missing text keeps the layout's default label.
        if (!TextUtils.isEmpty(args.getString("confirm_text"))) {
            confirm.setText(args.getString("confirm_text"));
        }
        if (!TextUtils.isEmpty(args.getString("cancel_text"))) {
            cancel.setText(args.getString("cancel_text"));
        }
        cancel.setVisibility(args.getBoolean("show_cancel") ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(v -> {
            // dismissAllowingStateLoss does not throw if the host's state has already been saved.
            // This path does not go through onCancel, so onCancelClick is not called for a
            // confirm.
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onConfirmClick();
            }
        });
        cancel.setOnClickListener(v -> cancelClicked());
        return view;
    }

    /** Cancel and the close X answer no; Back and a tap outside do so through onCancel. */
    private void cancelClicked() {
        // Dismissing does not call onCancel, so the listener hears onCancelClick exactly once from
        // this path.
        dismissAllowingStateLoss();
        if (mListener != null) {
            mListener.onCancelClick();
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Runs only for a real cancel, from Back or a touch outside when those are allowed, and
        // not for the buttons.
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onCancelClick();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart, so the width is applied each time the dialog
        // starts.
        resetWidth();
    }

    /** Makes the dialog 85% of the screen's width. */
    public void resetWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // E.g. a screen 1080 pixels wide gives 918 pixels; the cast drops any fraction.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Called for every way the dialog closes: the buttons, the close X, Back or a touch
        // outside.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
