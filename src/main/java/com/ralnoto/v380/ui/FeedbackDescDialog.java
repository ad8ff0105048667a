/*
 * Shows a bottom-anchored list of descriptions in a RecyclerView, with a title, an optional
 * subtitle, confirm and cancel. The selection lives in two places that notifySelect keeps in step,
 * mSelectedPosition and the selected flag of each OptionsInfo, and every row is drawn from those
 * flags. Callers set title, subtitle, options and listener before the dialog is first shown, since
 * onCreate reads them once; a row tap selects it and reports onSelect, while confirm reports the
 * selected position and leaves closing to the listener. Typed text is written straight into the
 * chosen OptionsInfo, so the caller reads it back from the objects it passed in.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
 * The bottom dialog that picks the description of an ad feedback. Like the option dialog, but an
 * option may carry a text field (the "other" description) whose text is kept as it is typed.
 */
public class FeedbackDescDialog extends Dialog {
    private DialogCommonBottomOptionsNewBinding binding;
    private String mTitle;
    private String mSubTitle;
    private final List<OptionsInfo> mOptionsInfoList = new ArrayList<>();
    private OnSelectListener mSelectListener;
    /**
     * -1 means nothing is selected, which keeps confirm from firing.
     */
    private int mSelectedPosition = -1;
    private OptionsAdapter mAdapter;

    public interface OnSelectListener {
        void onSelect(int position);

        void onConfirm(int position);

        void onCancel();
    }

    /** One description: its code, text, whether it starts selected, and its text field if any. */
    public static class OptionsInfo {
        private final int code;
        private final String itemName;
        private boolean selected;
        private final boolean hasInput;
        /**
         * Replaced on each edit of the row's text field, so it holds the latest typed text.
         */
        private String inputContent;

        public OptionsInfo(int code, String itemName, boolean selected, boolean hasInput, String inputContent) {
            this.code = code;
            this.itemName = itemName;
            this.selected = selected;
            this.hasInput = hasInput;
            this.inputContent = inputContent;
        }

        public int getCode() {
            return code;
        }

        public String getItemName() {
            return itemName;
        }

        public boolean isHasInput() {
            return hasInput;
        }

        public String getInputContent() {
            return inputContent;
        }
    }

    public FeedbackDescDialog(@NonNull Context context) {
        super(context);
    }

    public FeedbackDescDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public FeedbackDescDialog setSubTitle(String subTitle) {
        mSubTitle = subTitle;
        return this;
    }

    public FeedbackDescDialog setOptionsInfoList(List<OptionsInfo> list) {
        // The list is copied, but the OptionsInfo objects are shared with the caller.
        mOptionsInfoList.clear();
        mOptionsInfoList.addAll(list);
        // The last option flagged selected sets the position; if none is flagged, the previous
        // value stays, -1 on a new dialog.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).selected) {
                mSelectedPosition = i;
            }
        }
        return this;
    }

    public FeedbackDescDialog setSelectListener(OnSelectListener listener) {
        mSelectListener = listener;
        return this;
    }

    /**
     * Selects only position in the model and redraws all rows, so the tick and the text field move
     * to the new option; before onCreate there is no adapter and only the model changes, which
     * onCreate then shows.
     */
    public void notifySelect(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < mOptionsInfoList.size(); i++) {
            mOptionsInfoList.get(i).selected = i == position;
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as Android rejects window features once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogCommonBottomOptionsNewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            // Anchors the dialog to the bottom edge at full screen width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        binding.tvDialogTitle.setText(mTitle);
        binding.tvDialogSubTitle.setText(mSubTitle);
        binding.tvDialogSubTitle.setVisibility(TextUtils.isEmpty(mSubTitle) ? View.GONE : View.VISIBLE);
        binding.rvDialogOptions.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new OptionsAdapter();
        binding.rvDialogOptions.setAdapter(mAdapter);
        binding.tvDialogConfirm.setOnClickListener(v -> {
            // Confirm only fires with a selection and a listener, and never dismisses; the
            // listener decides.
            if (mSelectListener != null && mSelectedPosition >= 0) {
                mSelectListener.onConfirm(mSelectedPosition);
            }
        });
        binding.tvDialogCancel.setOnClickListener(v -> {
            if (mSelectListener != null) {
                mSelectListener.onCancel();
            } else {
                dismiss();
            }
        });
    }

    private class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final ItemBottomOptionBinding item;
            TextWatcher watcher;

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
            holder.item.ivOptionSelected.setVisibility(info.selected ? View.VISIBLE : View.INVISIBLE);
            // A recycled holder still has the watcher of the row it showed before; removing it
            // before setText keeps the new text from being written into that earlier option.
            if (holder.watcher != null) {
                holder.item.etOptionInput.removeTextChangedListener(holder.watcher);
            }
            // The text field shows only for an option that takes input and is selected.
            holder.item.etOptionInput.setVisibility(info.isHasInput() && info.selected ? View.VISIBLE : View.GONE);
            holder.item.etOptionInput.setText(info.getInputContent());
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes each change into the option bound here, keeping the text across
                    // rebinds.
                    info.inputContent = s.toString();
                }
            };
            holder.item.etOptionInput.addTextChangedListener(holder.watcher);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time rather than captured at bind time, since rows
                // can move; NO_POSITION means the holder is no longer bound, and the tap is
                // dropped.
                int pos = holder.getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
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
