/*
 * Callers open it through show(isLocalOrShared, canSort), which stores both flags before showing,
 * and onCreate reads them to pick the rows. Rows appear in a fixed order: move and share unless
 * the camera is local or shared, then sort if allowed, then delete, which is always present. Each
 * row closes the dialog before calling the listener.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ralnoto.v380.R;

/**
 * What a long press on a camera offers: move it to another group, sort, share or delete it.
 */
public class MoveDeviceDialog extends Dialog {
    public interface IMoveDeviceDialog {
        void onClickDelete();

        void onClickShare();

        void onMoveDevice();

        void onClickSort();
    }

    /**
     * Every row calls it without a null check, so it must be non-null.
     */
    private final IMoveDeviceDialog mListener;
    private boolean mIsLocalOrShared;
    private boolean mCanSort;

    public MoveDeviceDialog(Context context, IMoveDeviceDialog listener) {
        super(context);
        mListener = listener;
    }

    /**
     * isLocalOrShared: a LAN-only or shared camera, which can be neither moved nor shared.
     * canSort: the sort entry is offered.
     */
    public void show(boolean isLocalOrShared, boolean canSort) {
        mIsLocalOrShared = isLocalOrShared;
        mCanSort = canSort;
        // Dialog runs onCreate only when first created, so flags passed to a later call do not
        // change rows already built.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeDialogViews views = new HomeDialogViews(this, true);
        if (!mIsLocalOrShared) {
            views.option(getContext().getString(R.string.str_move_device), v -> {
                dismiss();
                mListener.onMoveDevice();
            });
            views.option(getContext().getString(R.string.str_share_device), v -> {
                dismiss();
                mListener.onClickShare();
            });
        }
        if (mCanSort) {
            views.option(getContext().getString(R.string.str_sort_device), v -> {
                dismiss();
                mListener.onClickSort();
            });
        }
        views.option(getContext().getString(R.string.str_device_list_delete_device), v -> {
            dismiss();
            mListener.onClickDelete();
        });
        // Cancel uses cancel(), not dismiss(), and does not call the listener.
        views.text(R.id.tv_dialog_cancel, getContext().getString(R.string.str_cancel), v -> cancel());
    }
}
