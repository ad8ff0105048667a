/*
 * Builds the delete prompt through HomeDialogViews: a fixed title, a cloud-service note when
 * hasCloudService is set, and a clean-all-data check box shown only when canCleanAllData is set.
 * Cancel cancels the dialog without telling the listener. Confirm dismisses and then reports
 * whether all data should be cleaned.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.ralnoto.v380.R;

/**
 * Asks before a camera is deleted. Where the camera's data on the server may go with it, a check
 * box offers to delete that too; the answer goes to the listener.
 */
public class ConfirmDeleteDeviceDialog extends Dialog {
    public interface SelectedListener {
        void onDeleteConfirm(boolean isCleanAllData);
    }

    private final boolean mCanCleanAllData;
    private final boolean mHasCloudService;
    private final SelectedListener mListener;

    public ConfirmDeleteDeviceDialog(Context context, int platformType, boolean canCleanAllData, boolean hasCloudService, SelectedListener listener) {
        super(context);
        mCanCleanAllData = canCleanAllData;
        mHasCloudService = hasCloudService;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeDialogViews views = new HomeDialogViews(this, true);
        views.text(R.id.tv_dialog_title, getContext().getString(R.string.str_device_list_delete_device), null);
        // Without a cloud service the content text is null.
        views.text(R.id.tv_dialog_content, mHasCloudService ? getContext().getString(R.string.str_delete_device_cloud_tips) : null, null);
        CheckBox check = findViewById(R.id.cb_dialog_check);
        check.setText(R.string.str_delete_device_clean_all_data);
        // GONE hides the box without leaving space for it.
        check.setVisibility(mCanCleanAllData ? View.VISIBLE : View.GONE);
        views.text(R.id.tv_dialog_cancel, getContext().getString(R.string.str_cancel), v -> cancel());
        views.text(R.id.tv_dialog_confirm, getContext().getString(R.string.str_confirm), v -> {
            dismiss();
            if (mListener != null) {
                // True only when the box was shown and ticked, so a hidden box never asks for
                // cleaning; with canCleanAllData false the result is false even if checked.
                mListener.onDeleteConfirm(mCanCleanAllData && check.isChecked());
            }
        });
    }
}
