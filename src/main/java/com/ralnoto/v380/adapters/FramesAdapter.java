/*
 * Lists ItemInfo entries, each carrying a frame count, two display strings and a selected flag,
 * and binds the strings and the flag into item_time_album_frames rows. A tap rewrites the selected
 * flag of every entry so that only the tapped one is true, redraws all rows, then reports the
 * position and entry to the ClickListener. The selection lives in the entries themselves, so it
 * survives rebinding and the caller's list reflects it.
 */
package com.ralnoto.v380.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.R;

import java.util.List;

/**
 * The frame rates a time album can be made with; tapping one selects it (one at a time) and
 * reports it.
 */
public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.ViewHolder> {
    /**
     * The caller's list; selection changes are written into its entries.
     */
    private final List<ItemInfo> mItemInfoList;
    /**
     * Called on every valid tap without a null check, so it must be non-null.
     */
    private final ClickListener mClickListener;

    public interface ClickListener {
        void onItemClick(int position, ItemInfo itemInfo);
    }

    /**
     * strFrames and strDuration are shown as given, while frames is the number a caller reads back
     * through getFrames.
     */
    public static class ItemInfo {
        private int frames;
        private String strFrames;
        private String strDuration;
        private boolean selected;

        public int getFrames() {
            return frames;
        }

        public void setFrames(int frames) {
            this.frames = frames;
        }

        public void setStrFrames(String strFrames) {
            this.strFrames = strFrames;
        }

        public void setStrDuration(String strDuration) {
            this.strDuration = strDuration;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public String toString() {
            // Leaves out the two display strings.
            return "ItemInfo{frames=" + frames + ", selected=" + selected + "}";
        }
    }

    public FramesAdapter(List<ItemInfo> itemInfoList, ClickListener clickListener) {
        mItemInfoList = itemInfoList;
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_album_frames, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemInfo itemInfo = mItemInfoList.get(position);
        holder.tvFrames.setText(itemInfo.strFrames);
        holder.tvDuration.setText(itemInfo.strDuration);
        holder.itemView.setSelected(itemInfo.selected);
        // INVISIBLE rather than GONE keeps the mark's space, so unselected rows keep the same
        // layout.
        holder.ivSelected.setVisibility(itemInfo.selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // For example, tapping position 2 of 4 sets entries 0, 1 and 3 to false and entry 2 to
            // true.
            for (int i = 0; i < mItemInfoList.size(); i++) {
                mItemInfoList.get(i).setSelected(i == pos);
            }
            // Redraws every row because the previously selected row is not tracked separately.
            notifyDataSetChanged();
            // Runs after the flags are updated, so the listener sees the new selection.
            mClickListener.onItemClick(pos, mItemInfoList.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return mItemInfoList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvFrames;
        final TextView tvDuration;
        final View ivSelected;

        ViewHolder(View itemView) {
            super(itemView);
            tvFrames = itemView.findViewById(R.id.tv_frames);
            tvDuration = itemView.findViewById(R.id.tv_frames_duration);
            ivSelected = itemView.findViewById(R.id.iv_frames_selected);
        }
    }
}
