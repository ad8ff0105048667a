/*
 * Builds a vertical form in code for re-entering a camera's user name and password, and reports
 * confirm, cancel and forgot-password taps to the listener. setPwdFailAmount has to be called
 * before the view is created, because onCreateView reads the device id and the fail count from
 * fields, not from the arguments.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralnoto.v380.R;

/**
 * Asks for a camera's user name and password after its log-in failed; shows how many times the
 * password was wrong.
 */
public class SettingFailToLoginDialog extends DialogFragment {
    public interface OnDialogButtonClickListener {
        void onConfirmClick(String loginUserName, String loginUserPwd);

        void onCancelClick();

        void onForgotClick();
    }

    private OnDialogButtonClickListener mListener;
    private int mDeviceId;
    /**
     * Zero or less hides the fail-count line.
     */
    private int mPwdFailAmount;

    public static SettingFailToLoginDialog newInstance() {
        return new SettingFailToLoginDialog();
    }

    /**
     * Call before showing; these values are kept only in fields, not in the arguments.
     */
    public void setPwdFailAmount(int deviceId, int pwdFailAmount) {
        mDeviceId = deviceId;
        mPwdFailAmount = pwdFailAmount;
    }

    public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(requireContext());
        // The device id fills the format argument of the title string.
        title.setText(getString(R.string.setting_fail_to_login_title, mDeviceId));
        root.addView(title);
        if (mPwdFailAmount > 0) {
            TextView fails = new TextView(requireContext());
            fails.setText(getString(R.string.setting_fail_to_login_fail_amount, mPwdFailAmount));
            root.addView(fails);
        }
        EditText etUser = new EditText(requireContext());
        etUser.setHint(R.string.str_username);
        // The user field starts out filled with "admin", which the user can edit.
        etUser.setText("admin");
        root.addView(etUser);
        EditText etPwd = new EditText(requireContext());
        etPwd.setHint(R.string.str_password);
        // The combined flags give a single-line text field whose characters are masked.
        etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(etPwd);
        TextView confirm = new TextView(requireContext());
        confirm.setText(R.string.str_confirm);
        confirm.setOnClickListener(v -> {
            // Confirm and cancel close the dialog before notifying the listener.
            dismissAllowingStateLoss();
            if (mListener != null) {
                // The user name is trimmed but the password is passed as typed, so its spaces
                // count.
                mListener.onConfirmClick(etUser.getText().toString().trim(), etPwd.getText().toString());
            }
        });
        root.addView(confirm);
        TextView cancel = new TextView(requireContext());
        cancel.setText(R.string.str_cancel);
        cancel.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onCancelClick();
            }
        });
        root.addView(cancel);
        TextView forgot = new TextView(requireContext());
        forgot.setText(R.string.str_forgot_device_pwd);
        forgot.setOnClickListener(v -> {
            // Forgot does not dismiss; the form stays open while the listener handles the tap.
            if (mListener != null) {
                mListener.onForgotClick();
            }
        });
        root.addView(forgot);
        return root;
    }
}
