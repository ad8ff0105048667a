/*
 * Builds on SimpleDialog's inherited views: the content view is hidden, the options layout holds
 * one row per chat, and the confirm button is relabelled cancel. refreshData can be called again
 * to rebuild the rows from ImManager's current list for the stored index.
 */
package com.ralnoto.v380.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.ImInfo;
import com.ralnoto.v380.sdk.manager.ImManager;

/** Asks which device the customer-service chat is about, from the chats ImManager knows. */
public class ImSelectDeviceDialog extends SimpleDialog {

    public interface OnSelectListener {
        void onSelect(ImSelectDeviceDialog dialog, ImInfo imInfo);
    }

    private final int mImSwitchIndex;
    private final OnSelectListener mListener;

    public ImSelectDeviceDialog(Context context, int imSwitchIndex, OnSelectListener listener) {
        super(context);
        showTitle(context.getString(R.string.str_select_device_for_service));
        mContentView.setVisibility(View.GONE);
        mImSwitchIndex = imSwitchIndex;
        mListener = listener;
        // Must follow the assignment of mImSwitchIndex, which refreshData reads.
        refreshData();
        mConfirmButton.setText(R.string.str_cancel);
    }

    /** Lists the chats ImManager knows now. */
    public void refreshData() {
        Context context = getContext();
        // Old rows are cleared so repeated calls do not stack duplicates.
        mOptionsLayout.removeAllViews();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (ImInfo info : ImManager.getInstance(context).getImInfoList(mImSwitchIndex)) {
            TextView row = new TextView(context);
            String name = info.getImDeviceInfo().getName();
            // A missing or empty name falls back to the device ID.
            row.setText(name == null || name.isEmpty() ? info.getImDeviceInfo().getDid() : name);
            row.setPadding(0, padding, 0, padding);
            row.setOnClickListener(v -> {
                // Tapping a row closes the dialog and then reports it with the chosen chat.
                dismiss();
                if (mListener != null) {
                    mListener.onSelect(this, info);
                }
            });
            mOptionsLayout.addView(row);
        }
    }
}
