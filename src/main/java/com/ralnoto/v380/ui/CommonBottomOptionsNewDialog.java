/*
 * Shows a bottom dialog whose RecyclerView adapter reads the dialog's own copy of the option list.
 * The chained setters store the title, subtitle, list, confirm state, tick mode and listener, and
 * onCreate binds them once. mSelectedPosition holds the shared selection. setOptionsInfoList sets
 * it from the last flagged option, notifySelect updates it on each row tap, and confirm reads it.
 * A tap updates the flags, redraws the list and then calls onSelect. Confirm reports only once a
 * position is chosen. Cancel goes to onCancel, or dismisses when there is no listener.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.databinding.DialogCommonBottomOptionsNewBinding;
import com.ralnoto.v380.databinding.ItemBottomOptionBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog listing options to pick one from. A tap selects an option and tells onSelect;
 * confirm reports the selected position, cancel closes. With tick selection the selected option
 * shows a tick; the confirm button can start disabled until something is picked.
 */
public class CommonBottomOptionsNewDialog extends Dialog {
    private DialogCommonBottomOptionsNewBinding binding;
    private String mTitle;
    private String mSubTitle;
    /**
     * setOptionsInfoList copies into this list, so later changes to the caller's list are not
     * seen. The OptionsInfo objects themselves are shared, and notifySelect rewrites their
     * selected flags.
     */
    private final List<OptionsInfo> mOptionsInfoList = new ArrayList<>();
    private OnSelectListener mSelectListener;
    private boolean mConfirmBtnEnable = true;
    private boolean mTickSelection = true;
    /**
     * -1 means nothing is chosen; confirm does nothing while this stays negative.
     */
    private int mSelectedPosition = -1;
    private OptionsAdapter mAdapter;

    public interface OnSelectListener {
        void onSelect(int position);

        void onConfirm(int position);

        void onCancel();
    }

    /** One option: its code, the text shown and whether it starts selected. */
    public static class OptionsInfo {
        private final int code;
        private final String itemName;
        /**
         * Not final because notifySelect rewrites it, leaving at most one option selected.
         */
        private boolean selected;

        public OptionsInfo(int code, String itemName, boolean selected) {
            this.code = code;
            this.itemName = itemName;
            this.selected = selected;
        }

        public int getCode() {
            return code;
        }

        public String getItemName() {
            return itemName;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    public CommonBottomOptionsNewDialog(@NonNull Context context) {
        super(context);
    }

    public CommonBottomOptionsNewDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CommonBottomOptionsNewDialog setSubTitle(String subTitle) {
        mSubTitle = subTitle;
        return this;
    }

    public CommonBottomOptionsNewDialog setOptionsInfoList(List<OptionsInfo> list) {
        mOptionsInfoList.clear();
        mOptionsInfoList.addAll(list);
        // When several options are flagged, the last one wins: flags at 1 and 3 give position 3.
        // When none is flagged, the earlier position stays, which is -1 on a new dialog.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                mSelectedPosition = i;
            }
        }
        return this;
    }

    public CommonBottomOptionsNewDialog setConfirmBtnEnable(boolean enable) {
        mConfirmBtnEnable = enable;
        return this;
    }

    public CommonBottomOptionsNewDialog setTickSelection(boolean tickSelection) {
        mTickSelection = tickSelection;
        return this;
    }

    public CommonBottomOptionsNewDialog setSelectListener(OnSelectListener listener) {
        mSelectListener = listener;
        return this;
    }

    /**
     * Unlike setConfirmBtnEnable, this also updates the button once the views exist. Before
     * onCreate it only stores the value that onCreate later applies.
     */
    public void updateConfirmBtnEnable(boolean enable) {
        mConfirmBtnEnable = enable;
        if (binding != null) {
            binding.tvDialogConfirm.setEnabled(enable);
        }
    }

    /** Marks the option at position as the selected one. */
    public void notifySelect(int position) {
        // A position outside the list still becomes mSelectedPosition but clears every flag; for
        // example, -1 deselects every row and makes confirm do nothing.
        mSelectedPosition = position;
        for (int i = 0; i < mOptionsInfoList.size(); i++) {
            mOptionsInfoList.get(i).selected = i == position;
        }
        if (mAdapter != null) {
            // The whole list is rebound because both the old and the new selected rows change.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogCommonBottomOptionsNewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        binding.tvDialogTitle.setText(mTitle);
        binding.tvDialogSubTitle.setText(mSubTitle);
        // A null or empty subtitle hides its line.
        binding.tvDialogSubTitle.setVisibility(TextUtils.isEmpty(mSubTitle) ? View.GONE : View.VISIBLE);
        // Applies the last value given by setConfirmBtnEnable or updateConfirmBtnEnable before the
        // dialog was shown.
        binding.tvDialogConfirm.setEnabled(mConfirmBtnEnable);
        binding.rvDialogOptions.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new OptionsAdapter();
        binding.rvDialogOptions.setAdapter(mAdapter);
        binding.tvDialogConfirm.setOnClickListener(v -> {
            // Confirm does not dismiss; the listener decides whether to close the dialog.
            if (mSelectListener != null && mSelectedPosition >= 0) {
                mSelectListener.onConfirm(mSelectedPosition);
            }
        });
        binding.tvDialogCancel.setOnClickListener(v -> {
            if (mSelectListener != null) {
                // With a listener set, cancel leaves dismissing to the listener.
                mSelectListener.onCancel();
            } else {
                dismiss();
            }
        });
    }

    private class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final ItemBottomOptionBinding item;

            Holder(ItemBottomOptionBinding item) {
                super(item.getRoot());
                this.item = item;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemBottomOptionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            OptionsInfo info = mOptionsInfoList.get(position);
            holder.item.tvOptionName.setText(info.getItemName());
            holder.item.tvOptionName.setSelected(info.isSelected());
            // INVISIBLE keeps the tick's space so names do not shift. Without tick selection no
            // tick shows, and only the name's selected state marks the choice.
            holder.item.ivOptionSelected.setVisibility(mTickSelection && info.isSelected() ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time because the one passed to bind can be stale.
                // NO_POSITION means the holder no longer maps to an item, so the tap is ignored.
                int pos = holder.getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // notifySelect runs before onSelect, so the listener already sees the new
                // selection.
                notifySelect(pos);
                if (mSelectListener != null) {
                    mSelectListener.onSelect(pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mOptionsInfoList.size();
        }
    }
}
