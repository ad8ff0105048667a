/*
 * Shows a full-width dialog anchored to the bottom, with confirm and cancel buttons and an
 * optional title and tip. Call the setters before the dialog is first shown, because onCreate
 * copies the fields into the views only once; later setter calls change the fields but not the
 * views. Both buttons only forward to the listener and never dismiss the dialog here, so closing
 * it is up to the listener.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ralnoto.v380.databinding.DialogCommonBottomNewBinding;

/** A confirm-or-cancel dialog at the bottom of the screen, with an optional title and tip. */
public class CommonBottomNewDialog extends Dialog {
    /**
     * Called on every button tap with no null check, so the constructor needs a non-null listener.
     */
    private final Listener mListener;
    private DialogCommonBottomNewBinding binding;
    private boolean mHasTitle;
    private boolean mHasTip;
    private String mTitle;
    private String mTip;

    public interface Listener {
        void onConfirmClicked();

        void onCancelClicked();
    }

    public CommonBottomNewDialog(@NonNull Context context, Listener listener) {
        super(context);
        mListener = listener;
    }

    public void setHasTitle(boolean hasTitle) {
        mHasTitle = hasTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setHasTip(boolean hasTip) {
        mHasTip = hasTip;
    }

    public void setTip(String tip) {
        mTip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because the platform requires window features before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogCommonBottomNewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and only as tall as its content, so the dialog spans the bottom edge of
            // the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // A hidden title or tip uses GONE, so it takes no space, though its text is still set.
        binding.tvDialogTitle.setVisibility(mHasTitle ? View.VISIBLE : View.GONE);
        binding.tvDialogTitle.setText(mTitle);
        binding.tvDialogTip.setVisibility(mHasTip ? View.VISIBLE : View.GONE);
        binding.tvDialogTip.setText(mTip);
        binding.tvDialogConfirm.setOnClickListener(v -> mListener.onConfirmClicked());
        binding.tvDialogCancel.setOnClickListener(v -> mListener.onCancelClicked());
    }
}
