/*
 * Shows a spinner layout with a title, an optional content line and an optional cancel button.
 * Every newInstance overload funnels into create(), which stores these settings in the fragment
 * arguments. onCreateView reads the arguments to fill the layout and set cancelability, and
 * onStart styles the window. mShowing tracks the span from show() to dismissal for isShowing(). A
 * cancel from the button or the back key reaches mOnCancelListener, and every dismissal reaches
 * mOnDismissListener.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ralnoto.v380.R;

/**
 * The loading dialog: a spinner with a title (and content), and a cancel button when asked for;
 * cancelling (button or back key) tells the LoadingDialogOnCancelListener. The animation file
 * names the callers pass (".pag") stand for the spinner.
 */
public class LoadingDialog extends DialogFragment {
    private static final String KEY_SHOW_CANCEL = "show_cancel";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_DARK = "dark";
    private static final String KEY_FULL_SCREEN = "full_screen";

    public interface LoadingDialogOnCancelListener {
        void onCancel();
    }

    private LoadingDialogOnCancelListener mOnCancelListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private boolean mShowing;

    /**
     * Keeps every setting in the arguments, so a fragment the system recreates rebuilds the same
     * view.
     */
    private static LoadingDialog create(boolean showCancel, String title, String content, boolean dark, boolean fullScreen) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_CANCEL, showCancel);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        args.putBoolean(KEY_DARK, dark);
        args.putBoolean(KEY_FULL_SCREEN, fullScreen);
        dialog.setArguments(args);
        return dialog;
    }

    public static LoadingDialog newInstance(boolean isCancel, String title, boolean dark) {
        return create(isCancel, title, null, dark, false);
    }

    /** The third value is the animation file when it names one (".pag"), otherwise the content text. */
    public static LoadingDialog newInstance(boolean isCancel, String title, String contentOrAnimation) {
        // Example: "loading.pag" ends with .pag and is dropped, so no content line shows; "Please
        // wait" becomes the content line; null gives no content.
        boolean isAnimation = contentOrAnimation != null && contentOrAnimation.endsWith(".pag");
        return create(isCancel, title, isAnimation ? null : contentOrAnimation, false, false);
    }

    public static LoadingDialog newInstance(boolean showContentLoading, boolean isShowCancel, String title, String fileAssetName) {
        return create(isShowCancel, title, null, false, false);
    }

    public static LoadingDialog newInstance(boolean showContentLoading, boolean isShowCancel, boolean isFullScreen,
                                            String title, boolean showCancel, String fileAssetName) {
        // Either of the two cancel flags is enough to show the cancel button.
        return create(isShowCancel || showCancel, title, null, false, isFullScreen);
    }

    public void setLoadingDialogOnCancelListener(LoadingDialogOnCancelListener listener) {
        mOnCancelListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Set before super.show, whose fragment transaction is committed rather than run at once,
        // so isShowing is already true before the window appears.
        mShowing = true;
        super.show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the content view is attached, which DialogFragment does after
        // onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_core_loading, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        TextView tvTitle = view.findViewById(R.id.tv_loading_title);
        String title = args.getString(KEY_TITLE);
        // A null or empty title falls back to the generic loading text.
        tvTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.str_loading) : title);
        String content = args.getString(KEY_CONTENT);
        TextView tvContent = view.findViewById(R.id.tv_loading_content);
        // Empty content leaves the content view as the layout declares it.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);
        }
        TextView tvCancel = view.findViewById(R.id.tv_loading_cancel);
        boolean showCancel = args.getBoolean(KEY_SHOW_CANCEL);
        tvCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        tvCancel.setOnClickListener(v -> {
            // The button calls the listener itself, because dismissing is not cancelling and
            // onCancel below does not run on this path.
            dismissAllowingStateLoss();
            if (mOnCancelListener != null) {
                mOnCancelListener.onCancel();
            }
        });
        // The back key cancels only when the cancel button is shown; touching outside never
        // cancels, as set in onCreateDialog.
        setCancelable(showCancel);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Transparent, so only the layout's own background shows; this is done in onStart,
            // where DialogFragment shows its dialog.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Bundle args = getArguments();
            if (args != null && args.getBoolean(KEY_FULL_SCREEN)) {
                // Full screen is applied only when that flag was stored; otherwise the window
                // keeps its default size.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel();
        }
    }

    @Override
    public void dismiss() {
        mShowing = false;
        // Uses the state-loss variant, so dismissing after the host has saved its state does not
        // throw IllegalStateException.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Cleared here as well, because back-key cancels and the cancel button close the dialog
        // without calling dismiss().
        mShowing = false;
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
