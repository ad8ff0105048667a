/*
 * Builds a bottom list through HomeDialogViews, with the title, one row per entry of the options
 * list and then a cancel row. Tapping a row passes its index in the list, not its id, to the
 * listener. A row is marked selected when its select flag is set. The list is read once in
 * onCreate, so it must be complete before the dialog is shown.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ralnoto.v380.R;

import java.util.List;

/**
 * A bottom list of options under a title; the picked option's position goes to the listener.
 */
public class CommonBottomOptionsDialog extends Dialog {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** One option: its id, the text shown and whether it is the current choice. */
    public static class OptionsInfo {
        private final int id;
        private final String name;
        private final boolean select;

        public OptionsInfo(int id, String name, boolean select) {
            this.id = id;
            this.name = name;
            this.select = select;
        }
    }

    private final String mTitle;
    private final List<OptionsInfo> mOptions;
    private final OnItemClickListener mListener;

    public CommonBottomOptionsDialog(Context context, String title, List<OptionsInfo> options, OnItemClickListener listener) {
        super(context);
        mTitle = title;
        mOptions = options;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeDialogViews views = new HomeDialogViews(this, true);
        views.text(R.id.tv_dialog_title, mTitle, null);
        for (int i = 0; i < mOptions.size(); i++) {
            // Copied into a final local so each click lambda keeps its own index; for example, the
            // third option reports 2.
            final int position = i;
            OptionsInfo option = mOptions.get(i);
            views.option(option.name, v -> {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }).setSelected(option.select);
        }
        // Cancel goes through cancel(), so any cancel listener on the dialog runs and the item
        // listener hears nothing.
        views.text(R.id.tv_dialog_cancel, getContext().getString(R.string.str_cancel), v -> cancel());
    }
}
