/*
 * Builds an update prompt as an AlertDialog whose title, message, button labels and behaviour come
 * from the arguments written by newInstance. contentText turns the packed content string into the
 * message. An optional check box is set as the dialog view, and the two buttons report to the
 * listener. The force flag overrides both cancel settings.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralnoto.v380.R;

/**
 * Tells that a new version of the app is available and offers to update now or later (the caller
 * decides what "later" does); with isForceUpdate, back and a touch outside don't close it.
 */
public class NewVersionUpdateDialog extends DialogFragment {

    public interface OnDialogButtonClickListener {
        void onConfirmClick();

        /** isCheck: the box "don't remind me of this version" was ticked. */
        default void onCancelClick(boolean isCheck) {
        }
    }

    private OnDialogButtonClickListener mListener;

    public static NewVersionUpdateDialog newInstance(boolean isCancelable, boolean isCancelOnTouchOutside, boolean isShowClose,
                                                     String contentTitle, String contentText, boolean isCheck,
                                                     String confirmButtonText, String cancelButtonText, boolean isForceUpdate) {
        NewVersionUpdateDialog dialog = new NewVersionUpdateDialog();
        Bundle args = new Bundle();
        args.putBoolean("cancelable", isCancelable);
        args.putBoolean("cancel_on_touch_outside", isCancelOnTouchOutside);
        args.putBoolean("check", isCheck);
        args.putString("title", contentTitle);
        args.putString("content", contentText);
        args.putString("confirm", confirmButtonText);
        args.putString("cancel", cancelButtonText);
        args.putBoolean("force", isForceUpdate);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        boolean force = args.getBoolean("force");
        String title = args.getString("title");
        String confirm = args.getString("confirm");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(TextUtils.isEmpty(title) ? getString(R.string.str_common_setting_about_update) : title)
                .setMessage(contentText(args.getString("content")))
                .setPositiveButton(TextUtils.isEmpty(confirm) ? getString(R.string.str_update_now) : confirm, (d, w) -> {
                    if (mListener != null) {
                        mListener.onConfirmClick();
                    }
                });
        // Created even when it is not shown, so a hidden box reads as unchecked and cancel reports
        // false.
        android.widget.CheckBox ignore = new android.widget.CheckBox(requireContext());
        ignore.setText(R.string.str_ignore_this_version);
        if (args.getBoolean("check")) {
            builder.setView(ignore);
        }
        String cancel = args.getString("cancel");
        builder.setNegativeButton(TextUtils.isEmpty(cancel) ? getString(R.string.str_cancel) : cancel, (d, w) -> {
            if (mListener != null) {
                mListener.onCancelClick(ignore.isChecked());
            }
        });
        // Force wins over both cancel flags: with force set, back and outside touches never close
        // the prompt, and only its buttons do.
        setCancelable(!force && args.getBoolean("cancelable"));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(!force && args.getBoolean("cancel_on_touch_outside"));
        return dialog;
    }

    /** The callers join description, version name, date and size (MB, 0 when unknown) with "/f/"; lines of the description end with ';'. */
    private static String contentText(String content) {
        if (content == null) {
            return "";
        }
        // split drops trailing empty fields, so a shorter string just yields fewer extras, and
        // empty middle fields are skipped. Example: "Fix A;Fix B;/f/X/f//f/12.5" gives "Fix A\nFix
        // B\n\nX  12.5 MB". The semicolons become line breaks and the last one is trimmed, the
        // version follows a blank line, the empty date is skipped, and the size gets its unit.
        String[] fields = content.split("/f/");
        StringBuilder text = new StringBuilder(fields[0].replace(';', '\n').trim());
        for (int i = 1; i < fields.length; i++) {
            // The size field is parsed only when it is not empty; "0" or "0.0" hides it, and a
            // non-numeric size throws NumberFormatException out of onCreateDialog.
            if (!fields[i].isEmpty() && !(i == 3 && Double.parseDouble(fields[i]) == 0)) {
                text.append(i == 1 ? "\n\n" : "  ").append(fields[i]).append(i == 3 ? " MB" : "");
            }
        }
        return text.toString();
    }
}
