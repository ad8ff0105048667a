/*
 * Shows the five drawables of ICONS in order, and keeps the picked one as a type number equal to
 * the row position plus one. A tap stores the new type and redraws every row, so only the matching
 * icon shows as selected. Callers read the result with getIcon.
 */
package com.ralnoto.v380.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.R;

/**
 * The icons a device group can have (1 home, 2 elderly, 3 baby, 4 store, 5 other); one is picked.
 */
public class GroupIconListAdapter extends RecyclerView.Adapter<GroupIconListAdapter.Holder> {
    /**
     * The array order defines the type numbers: index 0 is type 1, and index 4 is type 5.
     */
    private static final int[] ICONS = {R.drawable.icon_home_nor_48, R.drawable.icon_elderly_nor_48,
            R.drawable.icon_baby_nor_48, R.drawable.icon_store_nor_48, R.drawable.icon_other_nor_48};
    private int mIcon;

    public GroupIconListAdapter() {
        // Starts on type 1.
        this(1);
    }

    public GroupIconListAdapter(int icon) {
        // Any value outside 1..5 falls back to the last type, so 0 or 7 both become 5.
        mIcon = icon < 1 || icon > ICONS.length ? ICONS.length : icon;
    }

    /** The picked icon's type (1..5). */
    public int getIcon() {
        return mIcon;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.ivIcon.setImageResource(ICONS[position]);
        // For example, mIcon 1 selects position 0.
        holder.ivIcon.setSelected(position + 1 == mIcon);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                mIcon = pos + 1;
                // A full redraw clears the selection on the previously picked icon.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return ICONS.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;

        Holder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_group_icon);
        }
    }
}
