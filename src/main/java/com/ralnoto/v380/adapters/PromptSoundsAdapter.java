/*
 * Binds each PromptSoundFileInfo to a row whose icons depend on three pieces of adapter state:
 * delete mode, the applied position and the holder marked as playing. In delete mode a row tap
 * toggles the sound's id in mSelectedIdListForDelete and reports the new state. Otherwise the tap
 * goes through selectCustomPrompt to the apply listener. The adapter does not mark a row applied
 * on tap; updateAfterApplyCustomPromptSound does that and redraws the affected rows. Play and stop
 * taps pass the row's holder to the listener, and setPlayItemViewHolder sets which holder
 * onBindViewHolder treats as playing.
 */
package com.ralnoto.v380.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.sdk.objects.PromptSoundFileInfo;
import com.ralnoto.v380.databinding.ItemPromptSoundBinding;
import com.ralnoto.v380.ui.SoundWaveView;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom prompt sounds of one storage (the camera's own or its SD card). A tap on a row
 * applies that sound, or in delete mode selects it for deletion; the play and stop icons preview
 * it on the camera. One row at most shows as applied and one as playing. A stored name starts
 * with one mark character (see AddPromptSoundsDialog), which is not shown.
 */
public class PromptSoundsAdapter extends RecyclerView.Adapter<PromptSoundsAdapter.ItemViewHolder> {
    private final Context mContext;
    private final List<PromptSoundFileInfo> mList;
    private boolean mIsDeleteMode;
    /**
     * -1 means no row is applied.
     */
    private int mAppliedPosition = -1;
    /**
     * Compared by identity in onBindViewHolder; whichever row this holder is bound to shows the
     * stop icon.
     */
    private ItemViewHolder mPlayItemViewHolder;
    /**
     * Holds sound ids, not positions.
     */
    private final List<Integer> mSelectedIdListForDelete = new ArrayList<>();
    private onItemDeleteSelectedListener mItemDeleteSelectedListener;
    private onItemApplyListener mItemApplyListener;
    private OnItemPlayOrStopListener mItemPlayOrStopListener;

    public interface onItemDeleteSelectedListener {
        void onItemDeleteSelected(boolean isDelete);
    }

    public interface onItemApplyListener {
        void onItemApply(int position);
    }

    /** onItemPlay gets the id of the sound to play and the row it was asked from. */
    public interface OnItemPlayOrStopListener {
        void onItemPlay(int soundId, ItemViewHolder itemViewHolder);

        void onItemStop(ItemViewHolder itemViewHolder);
    }

    public PromptSoundsAdapter(Context context, List<PromptSoundFileInfo> list, boolean isDeleteMode) {
        mContext = context;
        mList = list;
        mIsDeleteMode = isDeleteMode;
    }

    public void setItemDeleteSelectedListener(onItemDeleteSelectedListener listener) {
        mItemDeleteSelectedListener = listener;
    }

    public void setItemApplyListener(onItemApplyListener listener) {
        mItemApplyListener = listener;
    }

    public void setItemPlayOrStopListener(OnItemPlayOrStopListener listener) {
        mItemPlayOrStopListener = listener;
    }

    public int getAppliedPosition() {
        return mAppliedPosition;
    }

    public void setAppliedPosition(int appliedPosition) {
        // Does not redraw; rows pick up the change on their next bind.
        mAppliedPosition = appliedPosition;
    }

    public ItemViewHolder getPlayItemViewHolder() {
        return mPlayItemViewHolder;
    }

    public void setPlayItemViewHolder(ItemViewHolder playItemViewHolder) {
        // Does not redraw either.
        mPlayItemViewHolder = playItemViewHolder;
    }

    public List<Integer> getSelectedIdListForDelete() {
        // Returns the live list, so caller changes affect what rows show as selected.
        return mSelectedIdListForDelete;
    }

    public void setDeleteMode(boolean deleteMode) {
        mIsDeleteMode = deleteMode;
        // Redraws every row because every row's icons change with the mode.
        notifyDataSetChanged();
    }

    /** Selects every row for deletion, or none. */
    public void setSelectAllPromptSounds(boolean selectAll) {
        // Does not redraw; the selection icons change only when rows are bound again.
        mSelectedIdListForDelete.clear();
        if (selectAll) {
            for (PromptSoundFileInfo info : mList) {
                mSelectedIdListForDelete.add(info.getId());
            }
        }
    }

    /** Asks for the sound at position to be applied, as a tap on its row does. */
    public void selectCustomPrompt(int position) {
        // Out-of-range positions and a missing listener are ignored.
        if (mItemApplyListener != null && position >= 0 && position < mList.size()) {
            mItemApplyListener.onItemApply(position);
        }
    }

    /** Marks the row at position as the applied one once the camera took its sound. */
    public void updateAfterApplyCustomPromptSound(int position) {
        // For example, with row 2 applied, applying 5 redraws rows 2 and 5, and applying 5 again
        // redraws only row 5. Starting from -1, only the new row is redrawn.
        int last = mAppliedPosition;
        mAppliedPosition = position;
        if (last != -1 && last != position) {
            notifyItemChanged(last);
        }
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(ItemPromptSoundBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        PromptSoundFileInfo info = mList.get(position);
        String name = info.getName();
        // substring(1) drops the leading mark character, so a one-character name shows as empty.
        holder.tv_prompt_sound_name.setText(name == null || name.isEmpty() ? "" : name.substring(1));
        holder.iv_delete_select.setVisibility(mIsDeleteMode ? View.VISIBLE : View.GONE);
        holder.iv_delete_select.setSelected(mSelectedIdListForDelete.contains(info.getId()));
        // INVISIBLE keeps the mark's space, so names line up whether or not a row is applied.
        holder.iv_applied.setVisibility(!mIsDeleteMode && position == mAppliedPosition ? View.VISIBLE : View.INVISIBLE);
        boolean playing = holder == mPlayItemViewHolder;
        // Outside delete mode, a row shows either play or stop; in delete mode, both are hidden.
        holder.iv_play_prompt_sound.setVisibility(mIsDeleteMode || playing ? View.GONE : View.VISIBLE);
        holder.iv_stop_prompt_sound.setVisibility(!mIsDeleteMode && playing ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (mIsDeleteMode) {
                // Boxing the id as Integer makes remove below call remove(Object), which removes
                // the id value rather than the element at that index.
                Integer id = mList.get(pos).getId();
                boolean selected = !mSelectedIdListForDelete.contains(id);
                if (selected) {
                    mSelectedIdListForDelete.add(id);
                } else {
                    mSelectedIdListForDelete.remove(id);
                }
                // Updates only this row's icon, with no rebind.
                holder.iv_delete_select.setSelected(selected);
                if (mItemDeleteSelectedListener != null) {
                    mItemDeleteSelectedListener.onItemDeleteSelected(selected);
                }
            } else if (pos != mAppliedPosition) {
                selectCustomPrompt(pos);
            }
        });
        holder.iv_play_prompt_sound.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && mItemPlayOrStopListener != null) {
                // Passes the sound's id rather than its position, along with this holder.
                mItemPlayOrStopListener.onItemPlay(mList.get(pos).getId(), holder);
            }
        });
        holder.iv_stop_prompt_sound.setOnClickListener(v -> {
            // Does not check the position, so stop reaches the listener even for a row that is no
            // longer in the list.
            if (mItemPlayOrStopListener != null) {
                mItemPlayOrStopListener.onItemStop(holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_delete_select;
        public final TextView tv_prompt_sound_name;
        public final ImageView iv_applied;
        public final ImageView iv_play_prompt_sound;
        public final SoundWaveView iv_stop_prompt_sound;

        ItemViewHolder(ItemPromptSoundBinding binding) {
            super(binding.getRoot());
            iv_delete_select = binding.ivDeleteSelect;
            tv_prompt_sound_name = binding.tvPromptSoundName;
            iv_applied = binding.ivApplied;
            iv_play_prompt_sound = binding.ivPlayPromptSound;
            iv_stop_prompt_sound = binding.ivStopPromptSound;
        }
    }
}
