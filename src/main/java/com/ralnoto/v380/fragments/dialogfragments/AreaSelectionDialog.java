/*
 * Builds its rows at creation from CommonSettingAreaFragment's area names and codes, read index
 * for index. Tapping a row records its index and marks only that row as selected. Confirm stays
 * disabled until a row is tapped; then it closes the dialog and hands the listener the index and
 * an AccountRegionInfo made from that row's name and code.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.AccountRegionInfo;
import com.ralnoto.v380.fragments.CommonSettingAreaFragment;
import com.ralnoto.v380.ui.HomeDialogViews;

/**
 * Asks the user which area they live in (the areas of CommonSettingAreaFragment);
 * the picked one goes to the listener.
 */
public class AreaSelectionDialog extends Dialog {
    public interface OnConfirmClickListener {
        void onClickConfirm(int id, AccountRegionInfo item);
    }

    private OnConfirmClickListener mListener;
    /**
     * Index into both area arrays; -1 means nothing has been picked yet, and confirm then does
     * nothing.
     */
    private int mSelected = -1;

    public AreaSelectionDialog(Context context) {
        super(context);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeDialogViews views = new HomeDialogViews(this, true);
        views.text(R.id.tv_dialog_title, getContext().getString(R.string.str_select_area), null);
        String[] codes = CommonSettingAreaFragment.AREA_CODES;
        String[] names = new String[codes.length];
        // AREA_NAMES must have at least as many entries as AREA_CODES, because each code's name is
        // read at the same index.
        for (int i = 0; i < codes.length; i++) {
            names[i] = getContext().getString(CommonSettingAreaFragment.AREA_NAMES[i]);
        }
        android.widget.TextView[] rows = new android.widget.TextView[names.length];
        android.widget.TextView confirm = views.text(R.id.tv_dialog_confirm, getContext().getString(R.string.str_confirm), v -> {
            if (mSelected < 0) {
                return;
            }
            dismiss();
            if (mListener != null) {
                mListener.onClickConfirm(mSelected, new AccountRegionInfo(names[mSelected], codes[mSelected]));
            }
        });
        confirm.setEnabled(false);
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            // Each row's listener captures its own index. The rows array is read only on a click,
            // and by then every row has been filled in.
            rows[i] = views.option(names[i], v -> {
                mSelected = index;
                for (android.widget.TextView row : rows) {
                    // Every row is redrawn on each tap, so only the tapped row stays selected and
                    // coloured; e.g. tapping row 2 after row 0 clears row 0.
                    row.setSelected(row == v);
                    row.setBackgroundColor(row == v ? 0xFFE3F2FD : 0);
                }
                confirm.setEnabled(true);
            });
        }
    }
}
