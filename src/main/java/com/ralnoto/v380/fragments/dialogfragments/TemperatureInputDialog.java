/*
 * Shows an AlertDialog with one numeric EditText for a temperature and passes the raw text to a
 * listener when OK is pressed. newInstance packs the title (as a resource id or a plain string),
 * message, starting value and unit flag into the fragment's arguments, and onCreateDialog reads
 * them back to build the view. The listener lives only in a field that is set through
 * setTemeperatureOnClickListener after construction.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/** Asks for a temperature (°C or °F), filled in with the current value; confirm hands the text over. */
public class TemperatureInputDialog extends DialogFragment {

    /**
     * Receives the field's text exactly as typed, unparsed, so it may be empty, "-" or "12.5"; the
     * receiver must parse it and handle a failure.
     */
    public interface OnDialogButtonClickListener {
        void onConfirmClick(String value);
    }

    /**
     * Not stored in the arguments bundle, so a recreated fragment starts without it; with a null
     * listener OK simply closes the dialog.
     */
    private OnDialogButtonClickListener mListener;

    public static TemperatureInputDialog newInstance(int titleMsgId, String title, String message, String defaultValue, boolean isCelsius) {
        TemperatureInputDialog dialog = new TemperatureInputDialog();
        Bundle args = new Bundle();
        args.putInt("title_id", titleMsgId);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("value", defaultValue);
        args.putBoolean("celsius", isCelsius);
        dialog.setArguments(args);
        return dialog;
    }

    public void setTemeperatureOnClickListener(OnDialogButtonClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        EditText input = new EditText(requireContext());
        // Numeric keyboard with the sign and decimal flags, so input such as "-3.5" can be typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(args.getString("value"));
        input.setHint(args.getBoolean("celsius") ? "\u2103" : "\u2109");
        // A zero id means no resource: newInstance(0, "Alarm", ...) titles the dialog "Alarm",
        // while any non-zero id is looked up with getString and the title string is ignored.
        int titleId = args.getInt("title_id");
        return new AlertDialog.Builder(requireContext())
                .setTitle(titleId != 0 ? getString(titleId) : args.getString("title"))
                .setMessage(args.getString("message"))
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (mListener != null) {
                        mListener.onConfirmClick(input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
