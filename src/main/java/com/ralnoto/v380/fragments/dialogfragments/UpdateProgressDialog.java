/*
 * Shows a non-cancellable dialog with a 0–100 horizontal progress bar and a message that switches
 * between the download text and a failure text. Callers push progress with setProgress and report
 * a failure with errorShow; both lead to refreshView, which rewrites the message and the button
 * labels of the live dialog. Button clicks are wired in the show listener, so they act on the
 * current mError and the forced-update flag rather than on the state at creation. Only some of the
 * click branches dismiss the dialog.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralnoto.v380.R;

/**
 * The new version's download progress; a forced update cannot be sent to the background or
 * cancelled. errorShow tells that the download failed and offers to download again or exit.
 */
public class UpdateProgressDialog extends DialogFragment {

    public interface OnDialogButtonClickListener {
        void onConfirmClick();

        void onCancelClick();

        void onExitClick();

        void onReDownloadClick();
    }

    private OnDialogButtonClickListener mListener;
    private ProgressBar mProgressBar;
    /**
     * Last progress given; kept so that a value set before the bar exists is applied once
     * onCreateDialog creates it.
     */
    private int mProgress;
    private boolean mError;

    public static UpdateProgressDialog newInstance(float size, boolean focus, String version, boolean isError) {
        UpdateProgressDialog dialog = new UpdateProgressDialog();
        Bundle args = new Bundle();
        args.putFloat("size", size);
        args.putBoolean("focus", focus);
        args.putString("version", version);
        args.putBoolean("error", isError);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener) {
        mListener = listener;
    }

    /**
     * ProgressBar clamps to its range, so with the max of 100 a value of 150 shows a full bar.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    public void errorShow() {
        mError = true;
        refreshView();
    }

    /** Shows the current progress, or the failure with its buttons. */
    public void refreshView() {
        // getDialog is null before onCreateDialog, and getButton returns null until the dialog is
        // shown, hence the checks; in those cases only the stored progress is applied.
        Dialog dialog = getDialog();
        if (dialog instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) dialog;
            alert.setMessage(message());
            android.widget.Button positive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            android.widget.Button negative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (positive != null) {
                positive.setText(mError ? R.string.str_redownload : R.string.str_update_in_background);
            }
            if (negative != null) {
                // Same rule as at creation: exit on failure or in a forced update, otherwise
                // cancel.
                negative.setText(mError || requireArguments().getBoolean("focus") ? R.string.str_common_setting_exit : R.string.str_cancel);
            }
        }
        setProgress(mProgress);
    }

    /** Starts a new download after a failure. */
    public void reDownload() {
        // Clearing mError before refreshView brings back the downloading text and the
        // background/cancel labels, and the progress falls back to 0.
        mError = false;
        mProgress = 0;
        refreshView();
    }

    private String message() {
        Bundle args = requireArguments();
        if (mError) {
            return getString(R.string.str_update_download_failed);
        }
        return getString(R.string.str_update_downloading, args.getString("version", ""), args.getFloat("size"));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // mError is taken from the argument each time the dialog is built, so an errorShow call
        // made before creation does not carry over.
        mError = args.getBoolean("error");
        boolean focus = args.getBoolean("focus");
        mProgressBar = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(mProgress);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.str_common_setting_about_update)
                .setMessage(message())
                .setView(mProgressBar);
        // The builder gets null listeners only so that the buttons exist; the real handlers are
        // attached in onShow, which stops AlertDialog from closing itself on every click.
        builder.setPositiveButton(mError ? R.string.str_redownload : R.string.str_update_in_background, null);
        builder.setNegativeButton(mError || focus ? R.string.str_common_setting_exit : R.string.str_cancel, null);
        AlertDialog dialog = builder.create();
        // the buttons act on the current state and leave the dialog open while it downloads again
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (mListener == null) {
                    return;
                }
                if (mError) {
                    reDownload();
                    mListener.onReDownloadClick();
                } else if (!focus) {
                    dismissAllowingStateLoss();
                    mListener.onConfirmClick();
                }
            });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (mListener == null) {
                    return;
                }
                // Exit is reported without dismissing, so the listener decides what happens to the
                // dialog.
                if (mError || focus) {
                    mListener.onExitClick();
                } else {
                    dismissAllowingStateLoss();
                    mListener.onCancelClick();
                }
            });
        });
        // Blocks the back press and outside touches, so the buttons are the only way to leave.
        setCancelable(false);
        return dialog;
    }
}
