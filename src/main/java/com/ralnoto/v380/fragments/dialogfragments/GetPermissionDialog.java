/*
 * Explains why location, Wi-Fi or Bluetooth access is needed and, on confirm, requests whichever
 * runtime permissions are still missing. permissions() derives the list from the state, and
 * allGranted() checks it against the current grants. Confirm closes at once when everything is
 * already held; otherwise it calls requestPermissions, whose result callback checks again and
 * closes. mGranted carries the outcome to onDismiss, which reports it; cancelling leaves it false.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.HomeDialogViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Explains why the app needs a permission (the state's title and description) and asks for it;
 * the listener learns on dismiss whether it was granted.
 */
public class GetPermissionDialog extends DialogFragment {
    /**
     * Marks this dialog's request so onRequestPermissionsResult ignores results that carry any
     * other code.
     */
    private static final int REQUEST_CODE = 7301;

    /** What to ask for: location, Wi-Fi scan and Bluetooth, with the texts to explain it and who asked. */
    public static class PermissionDialogState {
        final boolean needLocation;
        final boolean needWifi;
        final boolean needBluetooth;
        final int descriptionId;
        final int titleId;
        final int from;

        public PermissionDialogState(boolean needLocation, boolean needWifi, boolean needBluetooth, int descriptionId, int titleId, int from) {
            this.needLocation = needLocation;
            this.needWifi = needWifi;
            this.needBluetooth = needBluetooth;
            this.descriptionId = descriptionId;
            this.titleId = titleId;
            this.from = from;
        }
    }

    public interface onDismissListener {
        void onDismiss(DialogInterface dialog, boolean isGrant);
    }

    /**
     * Set directly by newInstance and rebuilt from the arguments in onCreate, because a fragment
     * the system recreates comes back through its no-argument constructor with this field null.
     */
    private PermissionDialogState mState;
    private onDismissListener mListener;
    /**
     * Stays false until a check finds everything granted, so cancel or back reports false to the
     * listener.
     */
    private boolean mGranted;

    public static GetPermissionDialog newInstance(PermissionDialogState state) {
        GetPermissionDialog dialog = new GetPermissionDialog();
        dialog.mState = state;
        Bundle args = new Bundle();
        args.putBoolean("needLocation", state.needLocation);
        args.putBoolean("needWifi", state.needWifi);
        args.putBoolean("needBluetooth", state.needBluetooth);
        args.putInt("descriptionId", state.descriptionId);
        args.putInt("titleId", state.titleId);
        args.putInt("from", state.from);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Rebuilds only when the field is empty, so the instance made by newInstance keeps its
        // object and a recreated one gets an equal copy from the arguments.
        if (mState == null && args != null) {
            mState = new PermissionDialogState(args.getBoolean("needLocation"), args.getBoolean("needWifi"),
                    args.getBoolean("needBluetooth"), args.getInt("descriptionId"), args.getInt("titleId"), args.getInt("from"));
        }
    }

    /** True once the dialog has been closed (or before it was shown). */
    public boolean isDismiss() {
        return getDialog() == null || !getDialog().isShowing();
    }

    public void setOnDismissListener(onDismissListener listener) {
        mListener = listener;
    }

    private String[] permissions() {
        List<String> list = new ArrayList<>();
        // Before Android 12 (S) Bluetooth scanning required location permission, so Bluetooth
        // joins location and Wi-Fi here; from S on it uses its own two permissions instead.
        // Example: needWifi and needBluetooth on API 31 give fine and coarse location plus
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT.
        if (mState.needLocation || mState.needWifi
                || (mState.needBluetooth && Build.VERSION.SDK_INT < Build.VERSION_CODES.S)) {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
            list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (mState.needBluetooth && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            list.add(Manifest.permission.BLUETOOTH_SCAN);
            list.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        // With no flag set the array is empty, and allGranted then returns true.
        return list.toArray(new String[0]);
    }

    private boolean allGranted() {
        for (String p : permissions()) {
            if (ContextCompat.checkSelfPermission(requireContext(), p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        HomeDialogViews views = new HomeDialogViews(dialog, true);
        if (mState != null) {
            views.text(R.id.tv_dialog_title, getString(mState.titleId), null);
            views.text(R.id.tv_dialog_content, getString(mState.descriptionId), null);
        }
        views.text(R.id.tv_dialog_cancel, getString(R.string.str_cancel), v -> dismiss());
        views.text(R.id.tv_dialog_confirm, getString(R.string.str_confirm), v -> {
            // With no state there is nothing to ask for, so confirm closes and reports the
            // permissions as granted.
            if (mState == null || allGranted()) {
                mGranted = true;
                dismiss();
            } else {
                // The dialog stays open behind the system prompt; onRequestPermissionsResult
                // closes it.
                requestPermissions(permissions(), REQUEST_CODE);
            }
        });
        return dialog;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // Re-reads the grants instead of grantResults, so the result is true only if every
            // listed permission is now held; denying any one of them gives false.
            mGranted = allGranted();
            dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs however the dialog closes, so the listener hears once per dismissal, with the
        // latest mGranted.
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss(dialog, mGranted);
        }
    }
}
