/*
 * Binds each NearbyDeviceInfo to an item_nearby_device cell showing its name and ticked state.
 * Tapping a cell toggles the entry's select flag in place and redraws that cell.
 * getDeviceIdListString later reads those same flags to build a JSON array of device ids,
 * optionally limited to one group. The list can be swapped with setmNearbyDeviceList, which
 * redraws everything.
 */
package com.ralnoto.v380.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.nearbydevice.NearbyDeviceInfo;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * A grid of devices to tick (group management: which devices go into a group). Tapping a cell
 * toggles it unless the adapter is read-only.
 */
public class NearbyDeviceAdapter extends RecyclerView.Adapter<NearbyDeviceAdapter.Holder> {
    /**
     * Not final, because setmNearbyDeviceList replaces it.
     */
    private ArrayList<NearbyDeviceInfo> mNearbyDeviceList;
    private final int mSpanCount;
    /**
     * When true, cells show their state but ignore taps.
     */
    private final boolean mReadOnly;

    public NearbyDeviceAdapter(ArrayList<NearbyDeviceInfo> nearbyDeviceList, int spanCount, boolean readOnly) {
        mNearbyDeviceList = nearbyDeviceList;
        mSpanCount = spanCount;
        mReadOnly = readOnly;
    }

    public void setmNearbyDeviceList(ArrayList<NearbyDeviceInfo> nearbyDeviceList) {
        mNearbyDeviceList = nearbyDeviceList;
        notifyDataSetChanged();
    }

    /** The ids of the ticked (selected true) or unticked devices as a JSON array, "" when none. */
    public String getDeviceIdListString(boolean selected) {
        // For example, with devices 11 and 13 ticked and 12 unticked, true gives "[11,13]" and
        // false gives "[12]".
        return getDeviceIdListString(selected, null);
    }

    /** As getDeviceIdListString(selected), counting only devices that are now in groupId. */
    public String getDeviceIdListString(boolean selected, int groupId) {
        // Boxes groupId so that the private overload can use null to mean any group.
        return getDeviceIdListString(selected, Integer.valueOf(groupId));
    }

    private String getDeviceIdListString(boolean selected, Integer groupId) {
        JSONArray ids = new JSONArray();
        for (NearbyDeviceInfo info : mNearbyDeviceList) {
            // A null groupId turns the group filter off; otherwise a device must match both the
            // select flag and the group.
            if (info.isSelect() == selected && (groupId == null || info.getGroupId() == groupId)) {
                ids.put(info.getDeviceId());
            }
        }
        // Returns "" rather than "[]" when nothing matched.
        return ids.length() == 0 ? "" : ids.toString();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_device, parent, false);
        // In a grid of more than one column, the cell fills its column's width; with one column,
        // it keeps the width from the layout file.
        if (mSpanCount > 1) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        NearbyDeviceInfo info = mNearbyDeviceList.get(position);
        holder.tvName.setText(info.getName());
        holder.ivSelect.setSelected(info.isSelect());
        holder.itemView.setSelected(info.isSelect());
        holder.itemView.setOnClickListener(v -> {
            if (mReadOnly) {
                return;
            }
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                NearbyDeviceInfo clicked = mNearbyDeviceList.get(pos);
                // The flag is changed on the shared entry, so the next getDeviceIdListString call
                // sees it, and only this cell is redrawn.
                clicked.setSelect(!clicked.isSelect());
                notifyItemChanged(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells.
        return mNearbyDeviceList == null ? 0 : mNearbyDeviceList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final ImageView ivSelect;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivSelect = itemView.findViewById(R.id.iv_select);
        }
    }
}
